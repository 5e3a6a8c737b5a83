/*
 * Bridges a Google Mobile Ads custom banner request to a TaboolaWidget. requestBannerAd merges the
 * request's string extras with keys from the serverParameter JSON; JSON keys overwrite extras of
 * the same name. It hands the known keys to MediationUtils.fillProperties, pushes the rest as
 * commands, starts the fetch and wraps the widget in a container. The widget then reports back
 * through the MediationEventListener methods, which forward each event to the listener saved from
 * the request.
 */
package com.cyratra.android.mediation;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.mediation.customevent.CustomEventBanner;
import com.google.android.gms.ads.mediation.customevent.CustomEventBannerListener;
import com.cyratra.android.TaboolaWidget;
import com.cyratra.android.listeners.MediationEventListener;
import com.cyratra.android.utils.Logger;
import com.cyratra.android.utils.MediationUtils;

import java.util.HashMap;

public class DfpCustomEventBanner implements CustomEventBanner, MediationEventListener {
    private static final String TAG = DfpCustomEventBanner.class.getSimpleName();
    private static final String MEDIATED_VIA_VALUE_DFP = "dfp";

    private CustomEventBannerListener mCustomEventBannerListener;
    private LinearLayout mTaboolaContainer;

    @Override
    public void requestBannerAd(final Context context, final CustomEventBannerListener customEventBannerListener,
                                final String serverParameter, final AdSize taboolaBannerSize,
                                final MediationAdRequest mediationAdRequest, final Bundle bundle) {
        Logger.d(TAG, "requestBannerAd :: creating ad view");

        // Saved so the later widget callbacks can reach the mediation SDK; each callback
        // dereferences it, so they rely on requestBannerAd having run first.
        mCustomEventBannerListener = customEventBannerListener;
        HashMap<String, String> properties = new HashMap<>();

        /**
         * Retrieve Extra from DFP UI
         */
        if (bundle != null) {
            // Bundle.getString yields null for values that are not Strings, so only string extras
            // are copied.
            for (String key : bundle.keySet()) {
                String value = bundle.getString(key);
                if (value != null) {
                    properties.put(key, value);
                }
            }
        } else {
            Logger.d(TAG, "requestBannerAd :: Bundle is null");
        }

        /**
         * Retrieve JSON properties from DFP UI
         */
        MediationUtils.parseJsonToProperties(serverParameter, properties);

        /**
         * Build and fetch TaboolaWidget
         */
        TaboolaWidget taboolaWidget = new TaboolaWidget(context);
        taboolaWidget.setMediationEventListener(this);
        taboolaWidget.setMediatedVia(MEDIATED_VIA_VALUE_DFP);

        // fillProperties removes the keys it consumes, so pushCommands receives only the leftover
        // keys. For example, extras {mode=a} and JSON {"mode":"b","publisher":"p"} merge to
        // {mode=b, publisher=p}, and nothing is left to push.
        MediationUtils.fillProperties(taboolaWidget, properties);

        taboolaWidget.pushCommands(properties);
        taboolaWidget.fetchContent();

        Logger.d(TAG, "requestBannerAd :: ad view created, waiting to load");

        // The wrap-content container, not the widget itself, is the view handed over in
        // onAdLoaded.
        mTaboolaContainer = new LinearLayout(context);
        mTaboolaContainer.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        mTaboolaContainer.addView(taboolaWidget);
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onAdLoaded() {
        Logger.d(TAG, "ad successfully loaded");
        mCustomEventBannerListener.onAdLoaded(mTaboolaContainer);
    }

    @Override
    public void onAdFailedToLoad(String reason) {
        Logger.e(TAG, "Failed to load Taboola ad. reason: " + reason);
        // The failure reason is only logged; the mediation SDK always receives the fixed code -1.
        mCustomEventBannerListener.onAdFailedToLoad(-1);
    }

    @Override
    public void onAdOpened() {
        mCustomEventBannerListener.onAdOpened();
    }

    @Override
    public void onAdClosed() {
        mCustomEventBannerListener.onAdClosed();
    }

    @Override
    public void onAdLeftApplication() {
        mCustomEventBannerListener.onAdLeftApplication();
    }

    @Override
    public void onAdClicked() {
        mCustomEventBannerListener.onAdClicked();
    }
}
