package com.ralvotor.whitelabel.other.ads;

import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.ralvotor.whitelabel.config.AppConfig;
import com.ralvotor.whitelabel.config2.AdsConfig;

/**
 * Creating it loads a full-screen ad (ad unit settings.ads.imageId, key "i") and, unless
 * preloadOnly is set, shows it as soon as it has loaded. Nothing happens when ads are switched
 * off or no id is configured.
 */
public class InterstitialAd {

    private com.google.android.gms.ads.InterstitialAd interstitial;

    public InterstitialAd(Context context, final boolean preloadOnly) {
        AdsConfig ads = null;
        try {
            ads = AppConfig.initialize(context).settings.ads;
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (ads == null || !ads.enabled || ads.imageId == null || TextUtils.isEmpty(ads.imageId)) {
            return;
        }
        interstitial = new com.google.android.gms.ads.InterstitialAd(context);
        interstitial.setAdUnitId(ads.imageId);
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                if (!preloadOnly) {
                    show();
                }
            }
        });
        interstitial.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Shows the ad if one has loaded.
     */
    private void show() {
        if (interstitial != null && interstitial.isLoaded()) {
            interstitial.show();
        }
    }
}
