/*
 * Covers two mediation paths into the Taboola widget. DfpCustomEventBanner is loaded by its class
 * name and given both a JSON server parameter and extras; the loaded view must be a LinearLayout
 * that holds the widget, and the placement comes from the JSON. MoPubCustomEventBanner given no
 * publisher must report UNSPECIFIED. MediationUtils merges JSON into a property map, and the
 * widget then removes from that map the keys it takes.
 */
package com.cyratra.android.mediation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import com.cyratra.android.TaboolaWidget;
import com.cyratra.android.utils.MediationUtils;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.mediation.customevent.CustomEventBanner;
import com.google.android.gms.ads.mediation.customevent.CustomEventBannerListener;
import com.mopub.mobileads.MoPubErrorCode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/** The custom-event banners as the ad servers' mediation calls them, and their property rules. */
@RunWith(RobolectricTestRunner.class)
public class MediationTest {

    @Test
    public void customEventBannersBuildTheWidgetAndReportTheOutcome() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        final List<Object> dfp = new ArrayList<>();
        // The class is found by name and built through its no-argument constructor, as the
        // mediation side creates it.
        CustomEventBanner banner = (CustomEventBanner) Class.forName("com.cyratra.android.mediation.DfpCustomEventBanner")
                .getDeclaredConstructor().newInstance();
        Bundle extras = new Bundle();
        extras.putString("page_type", "article");
        extras.putString("placement", "from extras");
        // Each callback adds either the view or the error code to the list, so a single entry
        // means a single outcome.
        banner.requestBannerAd(app, new CustomEventBannerListener() {
            public void onAdLoaded(View view) { dfp.add(view); }
            public void onAdFailedToLoad(int errorCode) { dfp.add(errorCode); }
            public void onAdOpened() { }
            public void onAdClosed() { }
            public void onAdLeftApplication() { }
            public void onAdClicked() { }
        }, "{\"publisher\":\"sandesh\",\"placement\":\"Below Article\",\"mode\":\"thumbs-2x1\"}", AdSize.BANNER, null, extras);
        // Runs the posted work, so the load callback arrives before the list is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, dfp.size());
        // The loaded view is a LinearLayout with the widget as its first child.
        TaboolaWidget widget = (TaboolaWidget) ((LinearLayout) dfp.get(0)).getChildAt(0);
        assertEquals("the server parameter wins over the extras", "Below Article", widget.getPlacement());

        final List<Object> mopub = new ArrayList<>();
        new MoPubCustomEventBanner().loadBanner(app, new com.mopub.mobileads.CustomEventBanner.CustomEventBannerListener() {
            public void onBannerLoaded(View bannerView) { mopub.add(bannerView); }
            public void onBannerFailed(MoPubErrorCode errorCode) { mopub.add(errorCode); }
            public void onBannerClicked() { }
            public void onBannerExpanded() { }
            public void onBannerCollapsed() { }
            public void onLeaveApplication() { }
        }, new HashMap<String, Object>(), new HashMap<String, String>() {{ put("placement", "Below Article"); }});
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("no publisher: failed", "[" + MoPubErrorCode.UNSPECIFIED + "]", mopub.toString());
    }

    @Test
    public void propertiesFromJsonAndWidgetKeys() {
        HashMap<String, String> properties = new HashMap<>();
        properties.put("mode", "old");
        properties.put("extra", "kept");
        // The JSON entries overwrite mode, add count as the text "3" and keep scroll_enabled as
        // "TRUE"; extra comes from the map and is kept.
        MediationUtils.parseJsonToProperties("{\"mode\":\"new\",\"count\":3,\"scroll_enabled\":\"TRUE\"}", properties);
        // A TreeMap sorts the keys, so the printed text does not depend on the hash order.
        assertEquals("{count=3, extra=kept, mode=new, scroll_enabled=TRUE}", new TreeMap<>(properties).toString());
        // Text that is not JSON leaves the map as it was, still 4 entries.
        MediationUtils.parseJsonToProperties("not json", properties);
        assertEquals(4, properties.size());

        TaboolaWidget widget = new TaboolaWidget(RuntimeEnvironment.getApplication());
        // The widget takes mode and scroll_enabled and removes them from the map, leaving count
        // and extra.
        MediationUtils.fillProperties(widget, properties);
        assertEquals("only what the widget does not take is left for pushCommands", "{count=3, extra=kept}",
                new TreeMap<String, String>(properties).toString());
        // None of the properties named a placement, so the widget has none.
        assertNull(widget.getPlacement());
    }
}
