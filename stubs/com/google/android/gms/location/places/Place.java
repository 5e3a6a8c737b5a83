// Stand-in for Google Play services Places (com.google.android.gms.location.places.Place), not served by Maven Central.
package com.google.android.gms.location.places;

public interface Place {
    CharSequence getName();
}
