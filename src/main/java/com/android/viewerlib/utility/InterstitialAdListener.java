package com.android.viewerlib.utility;

import com.android.viewerlib.g.Helper;

 /**
  * Callbacks for the interstitial. It is shown from the load callback.
  */
 class InterstitialAdListener extends com.google.android.gms.ads.a_2 {

    final InterstitialAdManager outer;

     InterstitialAdListener(InterstitialAdManager manager) {
        super();
        this.outer =manager;
    }

    @Override
    public void a() {
        // Show the interstitial as soon as it has loaded
        if (outer.interstitialAd.a()) {
            outer.interstitialAd.b();
        }
        Helper.writeLog(outer.context, "Ads-" + "INTERSTITIAL", "displayed", "", 0);
    }

    @Override
    public void a(int errorCode) {
        String message = "onFailedToReceiveAd (" + errorCode + ")";
        Helper.writeLog(outer.context, "Ads-" + "INTERSTITIAL", "failed", "", 0);
    }

    @Override
    public void b() {
    }

    @Override
    public void c() {
    }

    @Override
    public void d() {
    }

}
