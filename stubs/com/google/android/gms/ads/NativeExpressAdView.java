// Stand-in for Google Mobile Ads NativeExpressAdView (play-services-ads, not served): loads
// nothing and shows a plain grey "Ad" placeholder of the ad size.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public final class NativeExpressAdView extends FrameLayout {

    private String adUnitId;
    private AdSize adSize = AdSize.BANNER;
    private AdListener adListener;

    public NativeExpressAdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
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
}
