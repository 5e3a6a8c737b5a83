/*
 * Loads a Google native express ad into a given FrameLayout as soon as the object is constructed.
 * Inline ads are sized to the layout itself; other ads take the width and height of the configured
 * fixed ad unit. The ad view is attached only after an ad has loaded, and it then replaces
 * whatever the layout held.
 */
package com.ralvotor.whitelabel.video;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.NativeExpressAdView;
import com.ralvotor.whitelabel.config.AdUnit;
import com.ralvotor.whitelabel.config.AppConfig;
import com.ralvotor.whitelabel.other.share.Helper;

public class BannerAdLoader{

    public BannerAdLoader(final FrameLayout layout, Context context,int RELOAD_ADS_AFTER_SECS, String ad_unit_id, boolean isInlineAd){
        final NativeExpressAdView adView = new NativeExpressAdView(context);

        // fitAd is used for inline placement and fixedAd otherwise; if reading it throws, ad stays
        // null and no ad is requested.
        AdUnit ad = null;
        try {
            if(isInlineAd) {
                ad = AppConfig.getInstance().settings.ads.fitAd;
            } else {
                ad = AppConfig.getInstance().settings.ads.fixedAd;
            }
        } catch (Exception e){
            e.printStackTrace();
        }

        if (ad != null) {
            AdSize adSize = null;
            if(isInlineAd) {
                try {
                    // The layout's pixel size is converted to dp for AdSize; if this throws, the
                    // configured size is used instead.
                    int heightInPixel = layout.getHeight();
                    int widthInPixel = layout.getWidth();
                    int heightInDip = Helper.pxToDpInt(context, heightInPixel);
                    int widthInDip = Helper.pxToDpInt(context, widthInPixel);

                    adSize = new AdSize(widthInDip, heightInDip);
                } catch (Exception e){
                    e.printStackTrace();
                    // Width and height come from the ad unit as strings and are parsed here; a
                    // non-numeric value throws NumberFormatException out of the constructor.
                    adSize = new AdSize(Integer.parseInt(ad.getWidth()), Integer.parseInt(ad.getHeight()));
                }

            } else {
                adSize = new AdSize(Integer.parseInt(ad.getWidth()), Integer.parseInt(ad.getHeight()));
            }
            if(adSize != null){
                adView.setAdSize(adSize);
                Log.i("BRIEF","adunit- "+ad_unit_id);
                adView.setAdUnitId(ad_unit_id);
                AdRequest.Builder adRequest = new AdRequest.Builder();
                adView.loadAd(adRequest.build());
                adView.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        try {
                            // Replacing children only on load means a failed request leaves the
                            // layout's current content in place.
                            layout.removeAllViews();
                            layout.addView(adView);
                        } catch (Exception e){

                        }
                    }

                    @Override
                    public void onAdFailedToLoad(int i) {
                        super.onAdFailedToLoad(i);
                    }


                });


            }


        }
    }
}
