/*
 * Bridges a MoPub custom banner request to a TaboolaWidget. loadBanner copies local extras and
 * then server extras into one map, drops keys MoPub itself uses, and lets
 * MediationUtils.fillProperties consume the known keys before the rest are pushed as commands. It
 * then starts the fetch and wraps the widget in a container. Widget events come back through the
 * MediationEventListener methods and are translated to the matching MoPub banner callbacks.
 */
package com.cyratra.android.mediation;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.mopub.mobileads.CustomEventBanner;
import com.mopub.mobileads.MoPubErrorCode;
import com.cyratra.android.TaboolaWidget;
import com.cyratra.android.listeners.MediationEventListener;
import com.cyratra.android.utils.Logger;
import com.cyratra.android.utils.MediationUtils;

import java.util.HashMap;
import java.util.Map;

public class MoPubCustomEventBanner extends CustomEventBanner implements MediationEventListener {
    private static final String TAG = MoPubCustomEventBanner.class.getSimpleName();
    private static final String MEDIATED_VIA_VALUE_MOPUB = "mopub";

    /* required by MoPub that shouldn't be sent to Taboola */
    private static final String[] IGNORED_PARAMETERS = {
            "Clickthrough-Url",
            "mopub-intent-ad-report",
            "com_mopub_ad_width",
            "com_mopub_ad_height",
            "broadcastIdentifier"
    };

    /**
     * Set by loadBanner and used by every callback, so events delivered before loadBanner would
     * find it null.
     */
    private CustomEventBannerListener mCustomEventBannerListener;
    private LinearLayout mTaboolaContainer;

    @Override
    protected void loadBanner(final Context context,
                              final CustomEventBanner.CustomEventBannerListener customEventBannerListener,
                              Map<String, Object> localExtras,
                              final Map<String, String> serverExtras) {
        Logger.d(TAG, "loadBanner :: creating ad view");
        mCustomEventBannerListener = customEventBannerListener;
        HashMap<String, String> properties = new HashMap<>();

        /**
         * Copy local extras
         */
        for (String key : localExtras.keySet()) {
            // Local extras may hold any object; they are stored as their toString form, and null
            // values are skipped.
            Object value = localExtras.get(key);
            if (value != null) {
                properties.put(key, value.toString());
            }
        }

        /**
         * Copy server extras
         */
        for (String key : serverExtras.keySet()) {
            // Server extras are copied second, so a key in both maps keeps the server value: local
            // {mode=a} plus server {mode=b} gives mode=b.
            String value = serverExtras.get(key);
            if (value != null) {
                properties.put(key, value);
            }
        }

        //Remove Mopub used properties, that we shouldn't use
        for (String ignored : IGNORED_PARAMETERS) {
            // The removal runs after both copies, so an ignored key is dropped whichever map
            // supplied it.
            properties.remove(ignored);
        }

        /**
         * Build and fetch TaboolaWidget
         */
        TaboolaWidget taboolaWidget = new TaboolaWidget(context);
        taboolaWidget.setMediationEventListener(this);
        taboolaWidget.setMediatedVia(MEDIATED_VIA_VALUE_MOPUB);

        // Consumes and removes the known widget keys; only the remaining keys reach pushCommands.
        MediationUtils.fillProperties(taboolaWidget, properties);

        taboolaWidget.pushCommands(properties);
        taboolaWidget.fetchContent();

        Logger.d(TAG, "loadBanner :: ad view created, waiting to load");
        mTaboolaContainer = new LinearLayout(context);
        mTaboolaContainer.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        mTaboolaContainer.addView(taboolaWidget);
    }

    @Override
    protected void onInvalidate() {
    }

    @Override
    public void onAdLoaded() {
        Logger.d(TAG, "ad successfully loaded");
        // The container built in loadBanner is the view MoPub shows, not the bare widget.
        mCustomEventBannerListener.onBannerLoaded(mTaboolaContainer);
    }

    @Override
    public void onAdFailedToLoad(String reason) {
        Logger.e(TAG, "Failed to load Taboola ad. reason: " + reason);
        // The reason text is only logged; MoPub always gets UNSPECIFIED.
        mCustomEventBannerListener.onBannerFailed(MoPubErrorCode.UNSPECIFIED);
    }

    @Override
    public void onAdOpened() {
        // Opened and closed events map to MoPub's expanded and collapsed callbacks.
        mCustomEventBannerListener.onBannerExpanded();
    }

    @Override
    public void onAdClosed() {
        mCustomEventBannerListener.onBannerCollapsed();
    }

    @Override
    public void onAdLeftApplication() {
        mCustomEventBannerListener.onLeaveApplication();
    }

    @Override
    public void onAdClicked() {
        mCustomEventBannerListener.onBannerClicked();
    }
}
