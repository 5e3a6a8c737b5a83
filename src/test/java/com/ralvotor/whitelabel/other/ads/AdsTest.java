/*
 * Checks where the app places ads under different stored configs. On the main screen, the default
 * config shows no banner and config_full.json shows one. Story swipes show interstitial dialogs at
 * growing intervals, and the brief pager inserts a native ad page after a configured number of
 * posts. Helper.isAdPosition picks the feed rows for ads. briefPager stores a config, opens the
 * main screen and waits for a tab's inner pager to fill. nativeAd finds a native ad through its
 * "Ad" text.
 */
package com.ralvotor.whitelabel.other.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.NativeExpressAdView;
import com.ralvotor.whitelabel.AppDriver;
import com.ralvotor.whitelabel.FeedActivities.MainActivityNewDesign;
import com.ralvotor.whitelabel.FeedActivities.StoryDetailActivity;
import com.ralvotor.whitelabel.config.AppConfig;
import com.ralvotor.whitelabel.config.FeedPost;
import com.ralvotor.whitelabel.other.share.Helper;
import com.ralvotor.whitelabel.sandesh.R;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;

import apiserver.ApiStandIn;

/** The app's own ad code on the ad stand-ins: banners, interstitials, and the ad-position rules. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    private Application app;

    @BeforeClass
    public static void startApi() throws Exception {
        ApiStandIn.start();
    }

    @Before
    public void newProcess() throws Exception {
        AppDriver.newProcess();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void mainScreenShowsTheConfiguredBannerOnlyWhereAdsAreOn() throws Exception {
        AppDriver.storeConfig();
        LinearLayout none = adBar(Robolectric.buildActivity(MainActivityNewDesign.class).setup().get());
        // Settles with a condition that never holds, so the empty bar is checked only after any
        // pending ad load has had its chance to run.
        AppDriver.settleUntil(1, () -> false);
        assertEquals(View.GONE, none.getVisibility());
        assertEquals(0, none.getChildCount());

        // A second process start with config_full.json builds the same screen again, this time
        // with ads on.
        AppDriver.newProcess();
        AppDriver.storeConfig("config_full.json");
        LinearLayout bar = adBar(Robolectric.buildActivity(MainActivityNewDesign.class).setup().get());
        assertTrue(AppDriver.settleUntil(3, () -> bar.getChildCount() == 1));
        assertEquals(View.VISIBLE, bar.getVisibility());
        AdView banner = (AdView) bar.getChildAt(0);
        assertEquals("/6499/banner", banner.getAdUnitId());
        assertEquals("Ad", ((TextView) banner.getChildAt(0)).getText().toString());
    }

    private static LinearLayout adBar(Activity main) {
        return (LinearLayout) main.findViewById(R.id.adrelativeLayout).findViewById(R.id.linearLayout);
    }

    @Test
    public void storySwipesShowTheInterstitialAtGrowingIntervals() throws Exception {
        AppDriver.storeConfig("config_full.json");
        JSONArray data = new JSONArray(new String(Files.readAllBytes(Paths.get("stubs/apiserver/data/posts.json")), "UTF-8"));
        ArrayList<FeedPost> posts = new ArrayList<>();
        for (int i = 0; i < data.length(); i++) {
            posts.add(new FeedPost(app, data.getJSONObject(i)));
        }
        // Opens the story pager at the first post the way the feed does, then builds the activity
        // from the intent that call started.
        Helper.openStoryDetailAt(app, posts, 0);
        Intent open = org.robolectric.Shadows.shadowOf(app).getNextStartedActivity();
        StoryDetailActivity story = Robolectric.buildActivity(StoryDetailActivity.class, open).setup().get();
        ViewPager pager = (ViewPager) story.findViewById(R.id.storydetailviewpager);
        LinearLayout storyBar = (LinearLayout) story.findViewById(R.id.linearLayout);
        assertTrue("the story screen shows the banner too", AppDriver.settleUntil(2, () -> storyBar.getChildCount() == 1
                && "/6499/banner".equals(((AdView) storyBar.getChildAt(0)).getAdUnitId())));

        // i_swipe_count 2: an interstitial after 2 swipes, the next after 4 more.
        int[] shownAfter = new int[7];
        // shownAfter[swipe] records how many dialogs have been shown after that many swipes; index
        // 0 is never written and stays 0. The first interstitial comes at swipe 2 and the next at
        // 2 + 4 = 6.
        for (int swipe = 1; swipe <= 6; swipe++) {
            pager.setCurrentItem(swipe);
            AppDriver.settleUntil(1, () -> false);
            shownAfter[swipe] = ShadowDialog.getShownDialogs().size();
        }
        assertEquals("[0, 0, 1, 1, 1, 1, 2]", java.util.Arrays.toString(shownAfter));
        // The latest dialog is the second interstitial. It is still showing, and its window holds
        // exactly one view with the text Ad.
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        ArrayList<View> placeholder = new ArrayList<>();
        ad.getWindow().getDecorView().findViewsWithText(placeholder, "Ad", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, placeholder.size());
    }

    @Test
    public void briefPagerShowsTheNativeAdSlotAfterEveryConfiguredCount() throws Exception {
        ViewPager brief = briefPager(fullConfig(), 1);
        // 3 Sports posts with a slot every 3: posts 0-2, the ad at page 3.
        assertEquals(4, brief.getAdapter().getCount());
        // Passing false for smooth scrolling jumps straight to the ad page, so that page is
        // created without running the scroll animation.
        brief.setCurrentItem(3, false);
        assertTrue(AppDriver.settleUntil(5, () -> nativeAd(brief) != null));
        assertEquals("/6499/native-brief", nativeAd(brief).getAdUnitId());

        // A slot count of 0 places no ad pages, and paging on does not fail.
        AppDriver.newProcess();
        // Rewrites only the slot count. With 0, the pager holds just the 3 posts, and moving to
        // the last one must still work.
        ViewPager plain = briefPager(fullConfig().replace("\"count\": 3", "\"count\": 0"), 1);
        plain.setCurrentItem(2, false);
        assertEquals(3, plain.getAdapter().getCount());
    }

    @Test
    public void briefPagerWithASlotEveryOtherPageStillShowsTheLastPost() throws Exception {
        // The home tab as a brief pager: its 7 posts with a slot every 2 need 13 pages.
        ViewPager brief = briefPager(fullConfig().replaceAll("\"home\": \\{\\s*\"s\": 0", "\"home\": {\"s\": 1")
                .replace("\"category_id\": \"2\"", "\"category_id\": \"0\"").replace("\"count\": 3", "\"count\": 2"), 0);
        // Jumps to whatever the final page index is, which checks that the last page still shows
        // the last post rather than an ad slot.
        brief.setCurrentItem(brief.getAdapter().getCount() - 1, false);
        ArrayList<View> last = new ArrayList<>();
        assertTrue("the last page shows the last post", AppDriver.settleUntil(5, () -> {
            // findViewsWithText adds to the list on each poll, and any match ends the wait.
            brief.findViewsWithText(last, "Marathon sets a new record", View.FIND_VIEWS_WITH_TEXT);
            return !last.isEmpty();
        }));
    }

    private static String fullConfig() throws Exception {
        return new String(Files.readAllBytes(Paths.get("stubs/apiserver/data/config_full.json")), "UTF-8");
    }

    /** Opens the main screen on the given config and returns the brief pager of the given tab once its posts are in. */
    private ViewPager briefPager(String config, int tab) throws Exception {
        // Storing the config under AppConfigData makes the main screen opened next use the
        // caller's edited JSON.
        app.getSharedPreferences("AppConfig", Context.MODE_PRIVATE).edit().putString("AppConfigData", config).commit();
        Activity main = Robolectric.buildActivity(MainActivityNewDesign.class).setup().get();
        ViewPager tabs = (ViewPager) main.findViewById(R.id.pager);
        // Waits until the tab pager has more than tab pages, so selecting that tab index is in
        // range.
        assertTrue(AppDriver.settleUntil(10, () -> tabs.getAdapter() != null && tabs.getAdapter().getCount() > tab));
        tabs.setCurrentItem(tab);
        // A one-element array lets the lambda hand back the pager it found, since a lambda cannot
        // assign a local variable.
        ViewPager[] brief = new ViewPager[1];
        assertTrue("the tab is a brief pager", AppDriver.settleUntil(10, () -> (brief[0] = (ViewPager) tabs.findViewById(R.id.vPager)) != null
                && brief[0].getAdapter() != null && brief[0].getAdapter().getCount() > 0));
        AppDriver.settleUntil(1, () -> false);  // the pager's adapter is set again 100 ms after the posts
        return brief[0];
    }

    /**
     * Returns the parent of the first view reading Ad whose parent is a NativeExpressAdView. It
     * returns null while no such ad is laid out in the pager.
     */
    private static NativeExpressAdView nativeAd(ViewPager brief) {
        ArrayList<View> found = new ArrayList<>();
        brief.findViewsWithText(found, "Ad", View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            if (view.getParent() instanceof NativeExpressAdView) {
                return (NativeExpressAdView) view.getParent();
            }
        }
        return null;
    }

    @Test
    public void feedAdRowsFallOnEveryDoubledFrequency() throws Exception {
        AppDriver.storeConfig("config_full.json");
        // Loads the stored full config into AppConfig before the static Helper check is called.
        AppConfig.initialize(app);
        StringBuilder positions = new StringBuilder();
        // Checks rows 0 to 24. The result "8 16 24 " shows that row 0 is not an ad row and that
        // ads fall every 8 rows across this range.
        for (int p = 0; p <= 24; p++) {
            if (Helper.isAdPosition(p)) {
                positions.append(p).append(' ');
            }
        }
        assertEquals("8 16 24 ", positions.toString());
    }
}
