// Stand-in for Google Mobile Ads NativeExpressAdView (play-services-ads, not served): the native slot
// of BaseAdView.
package com.google.android.gms.ads;

import android.content.Context;

public final class NativeExpressAdView extends BaseAdView {

    public NativeExpressAdView(Context context) {
        super(context);
    }
}
