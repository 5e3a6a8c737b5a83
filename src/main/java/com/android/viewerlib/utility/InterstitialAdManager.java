package com.android.viewerlib.utility;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.util.AttributeSet;

import com.android.viewerlib.g.Helper;

/**
 * Builds and requests an interstitial; the listener shows it as soon as it loads. show() does
 * nothing.
 */
public class InterstitialAdManager {
    private static final String tag = InterstitialAdManager.class.getCanonicalName();

    com.google.android.gms.ads.h interstitialAd;
    Context context;
    private Activity activity;

    public InterstitialAdManager(Activity activity, AttributeSet attrs) {
        this.activity = activity;
        this.context = activity;
    }

    public void loadAd() {
        com.google.android.gms.ads.c_2 adRequest;
        Logger.logDebugTag(tag, "getInterstitialAd " );
        interstitialAd = new com.google.android.gms.ads.h(activity);
        interstitialAd.a(com.android.viewerlib.AppConfig.getInstance().getInterstitialAdUnitId());

        // Debuggable builds add the same extra request values, including the device ANDROID_ID, as
        // the banner ad does.
        if (Helper.isDebuggable(activity)) {
            adRequest = new com.google.android.gms.ads.c_2.a_2()
                    .b(com.google.android.gms.ads.c_2.a)
                    .b(Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID)).a();
        } else {
            adRequest = new com.google.android.gms.ads.c_2.a_2().a();
        }

        interstitialAd.a(adRequest);
        // The listener is attached after the request has started.
        interstitialAd.a(new com.android.viewerlib.utility.InterstitialAdListener(this));
    }

    public void show() {
    }

}
