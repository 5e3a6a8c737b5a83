/*
 * Lets the WeatherDescription screen open the Places autocomplete overlay on a tap, using that
 * screen's activity so the result returns to it under PLACE_PICKER_REQUEST.
 */
package com.ralvotor.whitelabel.weather;

import android.app.Activity;
import android.view.View;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.location.places.ui.PlaceAutocomplete;
import com.ralvotor.whitelabel.FeedActivities.MainActivityNewDesign;

class WeatherDescriptionClickListener implements View.OnClickListener {
    final WeatherDescription description;

    WeatherDescriptionClickListener(WeatherDescription weatherDescription) {
        this.description = weatherDescription;
    }

    @Override
    public void onClick(View v) {
        try {
            Activity activity = this.description.activity;
            activity
                    .startActivityForResult(
                            new PlaceAutocomplete.IntentBuilder(PlaceAutocomplete.MODE_OVERLAY).build(activity),
                            MainActivityNewDesign.PLACE_PICKER_REQUEST);
        } catch (GooglePlayServicesRepairableException e) {
        } catch (GooglePlayServicesNotAvailableException e) {
        }
    }
}
