// Stand-in for Google Mobile Ads AdView (play-services-ads, not served): the banner of BaseAdView, with
// the lifecycle calls the app makes.
package com.google.android.gms.ads;

import android.content.Context;

public class AdView extends BaseAdView {

    public AdView(Context context) {
        super(context);
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
        removeAllViews();
    }
}
