// Stand-in for Google Play services Places (com.google.android.gms.location.places.Place), not served by Maven Central.
package com.google.android.gms.location.places;

import com.google.android.gms.maps.model.LatLng;

public interface Place {
    String getId();

    CharSequence getName();

    LatLng getLatLng();
}
