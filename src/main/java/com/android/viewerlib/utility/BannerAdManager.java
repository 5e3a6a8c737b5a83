/*
 * Builds a Google Mobile Ads banner inside a given RelativeLayout. The constructor hides the
 * container, and loadAd creates the AdView, attaches a BannerAdListener that reveals the container
 * once an ad arrives, sends the request and adds the view. Each loadAd call adds one more AdView
 * to the container.
 */
package com.android.viewerlib.utility;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.android.viewerlib.g.Helper;

public class BannerAdManager {
    final Context context;
    final RelativeLayout container;

    public BannerAdManager(Context context, RelativeLayout container) {
        this.context = context;
        this.container = container;
        this.container.setVisibility(View.GONE);
    }

    public void loadAd() {
        Log.d("arl: MyBannerAd: ", "getBannerAd");
        com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(context);
        adView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
        adView.setAdUnitId(com.android.viewerlib.AppConfig.getInstance().getEpaperBannerAdId());
        adView.setAdListener(new BannerAdListener(this));
        com.google.android.gms.ads.AdRequest adRequest;
        // Debuggable builds list the emulator and this device's ANDROID_ID as test devices, so
        // only test ads are requested.
        if (Helper.isDebuggable(context)) {
            Log.d("arl: MyBannerAd: ", "ad isDebuggable");
             adRequest = new com.google.android.gms.ads.AdRequest.Builder()
                    .addTestDevice(com.google.android.gms.ads.AdRequest.DEVICE_ID_EMULATOR)
                    .addTestDevice(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID)).build();
        } else {
            Log.d("arl: MyBannerAd: ", "ad Live");
            adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
        }
        Log.d("arl: MyBannerAd: ", "ad ending");
        adView.loadAd(adRequest);
        // The view is added while the ad is still loading; the container stays GONE until
        // onAdLoaded.
        container.addView(adView);
    }
}
