package com.ralvotor.whitelabel.other.ads;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.ralvotor.whitelabel.config.AppConfig;
import com.ralvotor.whitelabel.config2.AdsConfig;

/**
 * Puts a banner ad (ad unit settings.ads.bannerId) into the given layout. The layout stays hidden
 * when ads are switched off or no banner id is configured.
 */
public class AdController {

    private final LinearLayout layout;
    private final Activity activity;

    public AdController(LinearLayout layout, boolean needsRefresh, Activity activity) {
        this(layout, activity, needsRefresh);
    }

    /**
     * Without needsRefresh a banner already in the layout is kept; with it the banner is loaded
     * anew.
     */
    public AdController(LinearLayout layout, Activity activity, Boolean needsRefresh) {
        this.layout = layout;
        this.activity = activity;
        if (layout == null) {
            return;
        }
        if (!Boolean.TRUE.equals(needsRefresh) && layout.getChildCount() > 0) {
            return;
        }
        loadBanner();
    }

    private void loadBanner() {
        AdsConfig ads = null;
        try {
            ads = AppConfig.initialize(activity).settings.ads;
        } catch (Exception e) {
            e.printStackTrace();
        }
        layout.removeAllViews();
        if (ads == null || !ads.enabled || ads.bannerId == null || TextUtils.isEmpty(ads.bannerId)) {
            layout.setVisibility(View.GONE);
            return;
        }
        AdView adView = new AdView(activity);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(ads.bannerId);
        layout.addView(adView);
        layout.setVisibility(View.VISIBLE);
        adView.loadAd(new AdRequest.Builder().build());
    }
}
