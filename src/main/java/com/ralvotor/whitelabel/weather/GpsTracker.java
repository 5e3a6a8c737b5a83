package com.ralvotor.whitelabel.weather;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;

/**
 * Extends Service only to satisfy the LocationListener callbacks; it is built directly with a
 * Context, not started or bound, so onBind returns null.
 */
public class GpsTracker extends Service implements LocationListener {

    // Flag for GPS status
    boolean gpsEnabled = false;
    // Flag for network status
    boolean networkEnabled = false;
    // The minimum distance to change Updates in meters
    private static final long MIN_DISTANCE_CHANGE_FOR_UPDATES = 10; // 10 meters
    // The minimum time between updates in milliseconds
    private static final long MIN_TIME_BW_UPDATES = 1000 * 60 * 1; // 1 minute
    // Whether any location provider is enabled
    boolean canGetLocation = false;
    Location location;
    double latitude;
    double longitude;
    private final Context context;
    protected LocationManager locationManager;
    private String provider;

    /**
     * The constructor already runs getLocation, so canGetLocation and location are set as soon as
     * the object exists.
     */
    public GpsTracker(Context context) {
        this.context = context;
        getLocation();
    }

    /**
     * Returns the last known fix, or null when no provider is enabled, neither provider has a
     * cached fix, or any call throws.
     */
    public Location getLocation() {
        try {
            locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            // getting GPS status
            gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            // getting network status
            networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            // With both providers off, canGetLocation stays false and location stays null.
            if (!gpsEnabled && !networkEnabled) {
                // no network provider is enabled
            } else {
                this.canGetLocation = true;
                // The network provider is tried first; its last known location wins over GPS when
                // present.
                if (networkEnabled) {
                    provider = LocationManager.NETWORK_PROVIDER;
                    locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER,
                            MIN_TIME_BW_UPDATES,
                            MIN_DISTANCE_CHANGE_FOR_UPDATES, this);
                    if (locationManager != null) {
                        location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                        if (location != null) {
                            latitude = location.getLatitude();
                            longitude = location.getLongitude();
                        }
                    }
                }

                if (gpsEnabled) {
                    // GPS updates are only requested when the network provider gave no cached fix,
                    // so at most one provider is usually registered.
                    if (location == null) {
                        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
                                MIN_TIME_BW_UPDATES,
                                MIN_DISTANCE_CHANGE_FOR_UPDATES, this);
                        if (locationManager != null) {
                            location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                            if (location != null) {
                                latitude = location.getLatitude();
                                longitude = location.getLongitude();
                            }
                        }
                    }
                }

                // Without a cached fix the updates stay until the first one arrives, so the next
                // tracker finds it as the last known location.
                if (location != null)
                    locationManager.removeUpdates(this);
            }

        } catch (Exception e) {
            // Any failure, such as a missing location permission, is only logged and the method
            // returns whatever location already holds.
            e.printStackTrace();
        }

        return location;
    }

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    /**
     * The first update ends the updates; callers only ever see the last known location read at
     * request time.
     */
    @Override
    public void onLocationChanged(Location location) {
        locationManager.removeUpdates(this);
    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }
}
