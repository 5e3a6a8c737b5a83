// Stand-in for Google Mobile Ads InterstitialAd (play-services-ads, not served): loads nothing,
// reports no fill and never shows.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {

    private String adUnitId;
    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        if (adListener != null) {
            adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
        }
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
