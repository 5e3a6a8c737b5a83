/*
 * Builds a user agent string from the app's package name and version, the OS name and release, the
 * locale, the build id, brand, screen size, manufacturer and model. The result is kept in a static
 * field, so it is computed once per process. Constructing the class is what fills the field, and
 * callers then read userAgent directly.
 */
package com.ralvotor.whitelabel.other.utilities;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.util.DisplayMetrics;

public class UserAgent {

    /**
     * Stays null until the first UserAgent is constructed; later constructions reuse it.
     */
    public static String userAgent;
    Context context;

    public UserAgent(Context context) {
        this.context = context.getApplicationContext();
        // The first caller's context decides the cached value, and a later call under a different
        // configuration does not rebuild it.
        if (userAgent == null) {
            userAgent = buildUserAgent();
        }
    }

    private String buildUserAgent() {

        int screenHeight = 0;
        int screenWidth = 0;

        // Get the display metrics
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();

        // Get the orientation configuration
        Configuration configuration = context.getResources().getConfiguration();

        // Swapping the values in landscape reports width and height as they are in portrait,
        // whatever the current rotation.
        if(configuration.orientation == Configuration.ORIENTATION_LANDSCAPE){
            screenHeight = displayMetrics.widthPixels;
            screenWidth = displayMetrics.heightPixels;
        }else{
            screenHeight = displayMetrics.heightPixels;
            screenWidth = displayMetrics.widthPixels;
        }

        PackageInfo packageInfo = null;

        // Get the application package info
        try {
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
        } catch (PackageManager.NameNotFoundException e) {

            // to make packageInfo non null.
            packageInfo = new PackageInfo();
            // This fallback keeps the format call below working when the package lookup fails.
            packageInfo.versionName = "";
            packageInfo.packageName = "";
        }

        // Create the User Agent string
        return String.format("%1$s/%2$s (%3$s; U; Android %4$s; %5$s-%6$s; %12$s Build/%7$s; %8$s) %9$dX%10$d %11$s %12$s",
                packageInfo.packageName,
                packageInfo.versionName,
                "" + System.getProperty("os.name", "Linux"),
                Build.VERSION.RELEASE,
                configuration.locale.getLanguage().toLowerCase(),
                configuration.locale.getCountry().toLowerCase(),
                "" + Build.ID,
                Build.BRAND,
                screenWidth,
                screenHeight,
                Build.MANUFACTURER,
                // Model maybe redundant
                Build.MODEL
        );
    }
}
