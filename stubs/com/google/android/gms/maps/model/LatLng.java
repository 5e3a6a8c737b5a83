// Stand-in for Google Play services maps LatLng (com.google.android.gms.maps.model.LatLng), not served by
// Maven Central: the position of a Place.
package com.google.android.gms.maps.model;

public final class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
