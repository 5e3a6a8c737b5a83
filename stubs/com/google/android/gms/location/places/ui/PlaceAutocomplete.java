// Stand-in for Google Play services Places (PlaceAutocomplete), not served by Maven Central.
package com.google.android.gms.location.places.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.places.Place;

/**
 * build() gives the intent that starts the host's place picker (ACTION_PICK_PLACE in the Play
 * services package). The picker answers RESULT_OK with the chosen place's name in the result data
 * (EXTRA_PLACE_NAME), which getPlace reads.
 */
public class PlaceAutocomplete {
    public static final int MODE_OVERLAY = 2;
    public static final int RESULT_ERROR = 2;

    public static final String ACTION_PICK_PLACE = "com.google.android.gms.location.places.ui.PICK_PLACE";
    public static final String EXTRA_MODE = "mode";
    public static final String EXTRA_PLACE_NAME = "place_name";

    /** The place in the picker's result data, or null when it carries none. */
    public static Place getPlace(Context context, Intent intent) {
        final String name = intent != null ? intent.getStringExtra(EXTRA_PLACE_NAME) : null;
        if (name == null) {
            return null;
        }
        return new Place() {
            @Override
            public CharSequence getName() {
                return name;
            }
        };
    }

    public static Status getStatus(Context context, Intent intent) {
        return new Status(RESULT_ERROR, "Places are not available");
    }

    public static class IntentBuilder {
        private final int mode;

        public IntentBuilder(int mode) {
            this.mode = mode;
        }

        public Intent build(Activity activity) throws GooglePlayServicesRepairableException, GooglePlayServicesNotAvailableException {
            return new Intent(ACTION_PICK_PLACE).setPackage("com.google.android.gms").putExtra(EXTRA_MODE, mode);
        }
    }
}
