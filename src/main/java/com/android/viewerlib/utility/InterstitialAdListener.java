/*
 * Ad callbacks for an InterstitialAdManager: the ad is shown as soon as it loads, and each load
 * result is logged under "Ads-INTERSTITIAL".
 */
package com.android.viewerlib.utility;

import com.android.viewerlib.g.Helper;

 class InterstitialAdListener extends com.google.android.gms.ads.AdListener {

    /**
     * The owning manager, read for its interstitialAd and its context.
     */
    final InterstitialAdManager outer;

     InterstitialAdListener(InterstitialAdManager manager) {
        super();
        this.outer =manager;
    }

    @Override
    public void onAdLoaded() {
        // Show the interstitial as soon as it has loaded
        if (outer.interstitialAd.isLoaded()) {
            outer.interstitialAd.show();
        }
        // Logged as displayed after the show attempt, even when isLoaded returned false.
        Helper.writeLog(outer.context, "Ads-" + "INTERSTITIAL", "displayed", "", 0);
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        Helper.writeLog(outer.context, "Ads-" + "INTERSTITIAL", "failed", "", 0);
    }

    @Override
    public void onAdClosed() {
    }

    @Override
    public void onAdOpened() {
    }


}
