// Stand-in for Google Mobile Ads BaseAdView, the common base of AdView and NativeExpressAdView
// (play-services-ads, not served): loads nothing from outside;
// a request for an ad unit shows a plain grey "Ad" placeholder of the ad size and reports it loaded
// (later, on the main thread, as the SDK does); a request without an ad unit fails.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public abstract class BaseAdView extends FrameLayout {

    private String adUnitId;
    private AdSize adSize = AdSize.BANNER;
    private AdListener adListener;

    BaseAdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        if (adUnitId == null || adUnitId.isEmpty()) {
            answer(false, AdRequest.ERROR_CODE_INVALID_REQUEST);
            return;
        }
        answer(true, 0);
        removeAllViews();
        TextView placeholder = new TextView(getContext());
        placeholder.setText("Ad");
        placeholder.setGravity(Gravity.CENTER);
        placeholder.setTextColor(Color.DKGRAY);
        placeholder.setBackgroundColor(Color.LTGRAY);
        float density = getResources().getDisplayMetrics().density;
        addView(placeholder, new LayoutParams((int) (adSize.getWidth() * density),
                (int) (adSize.getHeight() * density), Gravity.CENTER));
    }

    /** Tells the listener set by then, on the main thread after loadAd has returned. */
    private void answer(final boolean loaded, final int errorCode) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adListener != null && loaded) {
                adListener.onAdLoaded();
            } else if (adListener != null) {
                adListener.onAdFailedToLoad(errorCode);
            }
        });
    }
}
