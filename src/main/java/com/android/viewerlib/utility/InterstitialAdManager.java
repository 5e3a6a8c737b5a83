/*
 * Requests a Google Mobile Ads interstitial for an Activity. The ad shows itself from
 * InterstitialAdListener.onAdLoaded, so show here has nothing to do. Each loadAd call replaces
 * interstitialAd with a new instance.
 */
package com.android.viewerlib.utility;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.util.AttributeSet;

import com.android.viewerlib.g.Helper;

public class InterstitialAdManager {
    private static final String tag = InterstitialAdManager.class.getCanonicalName();

    com.google.android.gms.ads.InterstitialAd interstitialAd;
    Context context;
    private Activity activity;

    /**
     * attrs is not kept; the Activity serves as both the ad's host and the logging context.
     */
    public InterstitialAdManager(Activity activity, AttributeSet attrs) {
        this.activity = activity;
        this.context = activity;
    }

    public void loadAd() {
        com.google.android.gms.ads.AdRequest adRequest;
        Logger.logDebugTag(tag, "getInterstitialAd " );
        interstitialAd = new com.google.android.gms.ads.InterstitialAd(activity);
        interstitialAd.setAdUnitId(com.android.viewerlib.AppConfig.getInstance().getEpaperInterstitialAdId());

        // Debuggable builds register the emulator and this device's ANDROID_ID as test devices.
        if (Helper.isDebuggable(activity)) {
            adRequest = new com.google.android.gms.ads.AdRequest.Builder()
                    .addTestDevice(com.google.android.gms.ads.AdRequest.DEVICE_ID_EMULATOR)
                    .addTestDevice(Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID)).build();
        } else {
            adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
        }

        interstitialAd.loadAd(adRequest);
        // The listener is attached after the request is sent, and it reads outer.interstitialAd,
        // so it always acts on the most recently created ad.
        interstitialAd.setAdListener(new com.android.viewerlib.utility.InterstitialAdListener(this));
    }

    public void show() {
    }

}
