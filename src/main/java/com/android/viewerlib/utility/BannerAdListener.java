/*
 * Ad callbacks for a BannerAdManager: a successful load makes the manager's container visible,
 * since the manager starts it hidden, and both load results are logged under the "Ads-BANNER"
 * category.
 */
package com.android.viewerlib.utility;

import android.util.Log;
import android.view.View;

import com.android.viewerlib.g.Helper;

 /**
  * Callbacks for the banner. onAdLoaded means loaded and onAdFailedToLoad means failed; the other callbacks are
  * ignored.
  */
 class BannerAdListener extends com.google.android.gms.ads.AdListener {
    /**
     * The owning manager, read for its container and its context.
     */
    final BannerAdManager outer;

     BannerAdListener(BannerAdManager manager) {
        super();
        this.outer =manager;
    }

    @Override
    public void onAdLoaded() {
        Log.d("arl: MyBannerAd: ", "onAdLoaded");
        outer.container.setVisibility(View.VISIBLE);
        // A failing log write is caught, so the banner stays visible either way.
        try {
            Helper.writeLog(outer.context,"Ads-" + "BANNER", "displayed", "",0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        Log.d("arl: MyBannerAd: ", "onAdFailedToLoad");
        try {
            Helper.writeLog(outer.context,"Ads-" + "BANNER", "failed", "",0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAdClosed() {
    }

    @Override
    public void onAdOpened() {
    }

}
