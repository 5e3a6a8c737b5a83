/*
 * A Category subclass whose ad type and placement both start as "nativeads". It is built through
 * Category's no-argument constructor.
 */
package com.ralvotor.whitelabel.config;

import android.content.Context;

public class NativeAdConfig extends Category {
    public String adType = "nativeads";
    public String adPlacement = "nativeads";


    public NativeAdConfig(Context context) {
        super();
    }
}
