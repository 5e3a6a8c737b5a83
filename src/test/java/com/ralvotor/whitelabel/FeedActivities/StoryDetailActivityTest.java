/*
 * Tests StoryDetailActivity: opening from a feed position, swiping, share, comments, font size,
 * night mode, opening by post id from a push, a web view or the hub, and banner and interstitial
 * ads. ApiStandIn starts once per class, and each test begins with a new AppDriver process and the
 * stored config. storeConfigWithCommentsAndAds replaces that config when a test needs comments and
 * ads. openFromFeed builds posts from posts.json, passes them through Helper.openStoryDetail from
 * a bare host Activity and builds the screen from the started intent. NewsScreenTest reuses
 * feed().
 */
package com.ralvotor.whitelabel.FeedActivities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.graphics.Color;
import com.ralvotor.whitelabel.commonActivites.WebViewActivity;
import android.widget.TextView;

import com.ralvotor.whitelabel.AppDriver;
import com.ralvotor.whitelabel.config.AppConfig;
import com.ralvotor.whitelabel.config.FeedPost;
import com.ralvotor.whitelabel.other.share.Helper;
import com.ralvotor.whitelabel.sandesh.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;

import apiserver.ApiStandIn;

@RunWith(RobolectricTestRunner.class)
public class StoryDetailActivityTest {

    @BeforeClass
    public static void startApi() throws Exception {
        ApiStandIn.start();
    }

    @Before
    public void newProcess() throws Exception {
        AppDriver.newProcess();
        AppDriver.storeConfig();
    }

    /** The default config with comments on the story page, banner and interstitial ads every 2 swipes. */
    static void storeConfigWithCommentsAndAds() throws Exception {
        // Adds design.storydetail and settings.ads to the file's JSON and writes the result under
        // the same AppConfigData key that setUp fills, replacing that value. It must run before
        // any screen reads the config.
        JSONObject config = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/apiserver/data/config.json")), "UTF-8"));
        config.getJSONObject("design").put("storydetail", new JSONObject().put("commentsEnabled", true).put("commentConfig",
                new JSONObject().put("commentType", "vuukle").put("commentApiKey", "site-7").put("hostURL", "http://vuukle.com")));
        config.getJSONObject("settings").put("ads", new JSONObject().put("i_swipe_count", 2)
                .put("feed", new JSONObject().put("s", 1).put("b", "banner-1").put("i", "interstitial-1")));
        RuntimeEnvironment.getApplication().getSharedPreferences("AppConfig", Context.MODE_PRIVATE)
                .edit().putString("AppConfigData", config.toString()).commit();
    }

    /**
     * Builds one FeedPost per element of posts.json, in file order, with the Application as
     * context.
     */
    static ArrayList<FeedPost> feed() throws Exception {
        JSONArray json = new JSONArray(new String(Files.readAllBytes(Paths.get("stubs/apiserver/data/posts.json")), "UTF-8"));
        ArrayList<FeedPost> posts = new ArrayList<>();
        for (int i = 0; i < json.length(); i++) {
            posts.add(new FeedPost(RuntimeEnvironment.getApplication(), json.getJSONObject(i)));
        }
        return posts;
    }

    /** The text of every TextView under the view, joined by newlines. */
    static String texts(View v) {
        // A TextView ends the descent. Hidden views are included, unlike in NewsScreenTest.shown,
        // so the result can hold text that is not on screen. A view without text gives an empty
        // string.
        if (v instanceof TextView) {
            return ((TextView) v).getText() + "\n";
        }
        StringBuilder s = new StringBuilder();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            s.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return s.toString();
    }

    static StoryDetailActivity openFromFeed(int position) throws Exception {
        AppConfig.initialize(RuntimeEnvironment.getApplication());
        Activity feed = Robolectric.buildActivity(Activity.class).setup().get();
        // The helper starts the story the way a tap at that position would, and the intent it
        // queues on the host's shadow is what builds the screen.
        Helper.openStoryDetail(feed, feed(), position, 1);
        Intent intent = shadowOf(feed).getNextStartedActivity();
        return Robolectric.buildActivity(StoryDetailActivity.class, intent).setup().get();
    }

    @Test
    public void tappedStoryShowsInPagerAndSwipingMovesOn() throws Exception {
        StoryDetailActivity screen = openFromFeed(1);
        AppDriver.settleUntil(1, () -> false);
        ViewPager pager = (ViewPager) screen.findViewById(R.id.storydetailviewpager);
        // Opening at position 1 keeps the pager on item 1, with a one-based counter "2/N" where N
        // is the adapter's page count.
        assertEquals(1, pager.getCurrentItem());
        String page = texts(pager);
        assertTrue(page, page.contains("New metro line opens in Surat"));
        TextView title = (TextView) screen.findViewById(R.id.toolbar_title);
        assertEquals("2/" + pager.getAdapter().getCount(), title.getText().toString());

        pager.setCurrentItem(2);
        AppDriver.settleUntil(1, () -> false);
        assertEquals("3/" + pager.getAdapter().getCount(), title.getText().toString());
        // Moving to page 2 marks that story as opened in the activity's stories list.
        assertTrue(screen.stories.get(2).opened);
    }

    @Test
    public void shareCommentsFontSizeAndNightMode() throws Exception {
        storeConfigWithCommentsAndAds();
        StoryDetailActivity screen = openFromFeed(0);
        AppDriver.settleUntil(1, () -> false);

        shadowOf(screen).clickMenuItem(R.id.action_share);
        // The share is wrapped the same way as in the gallery: title, post link, label line and
        // store link.
        Intent share = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Rain lashes Ahmedabad\nhttps://www.publisher.example/news/101\nSandesh Application Link : \n"
                + AppConfig.getInstance().playStoreUrl, share.getStringExtra(Intent.EXTRA_TEXT));

        screen.findViewById(R.id.comments_button).performClick();
        Intent comments = shadowOf(screen).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), comments.getComponent().getClassName());
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, comments).setup().get();
        assertEquals("comments", ((TextView) web.findViewById(R.id.titleTV)).getText().toString());
        // The loaded address starts with the configured host, then the post link percent-encoded
        // as uri, the configured key as id, and the post id with a g in front as bizUniqueId.
        assertTrue(shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl()
                .startsWith("http://vuukle.com/rating.aspx?uri=https%3A%2F%2Fwww.publisher.example%2Fnews%2F101&id=site-7&bizUniqueId=g101"));

        ViewPager pager = (ViewPager) screen.findViewById(R.id.storydetailviewpager);
        TextView body = bodyOf(pager, "Full story text for post 101");
        assertEquals("post_content's HTML is rendered", "Rain lashes Ahmedabad. Full story text for post 101.", body.getText().toString().trim());
        // getTextSize is in pixels, so dividing by scaledDensity compares in sp: 16 by default.
        assertEquals(16f, body.getTextSize() / screen.getResources().getDisplayMetrics().scaledDensity, 0.01f);
        screen.findViewById(R.id.fontPlusTwo).performClick();
        AppDriver.settleUntil(1, () -> false);
        // The stored value is 2, while the body grows by 4 sp, from 16 to 20.
        assertEquals(2, screen.getSharedPreferences("storyPageFontSize", 0).getInt("fontSize", 0));
        assertEquals(20f, body.getTextSize() / screen.getResources().getDisplayMetrics().scaledDensity, 0.01f);

        screen.findViewById(R.id.nightMode).performClick();
        AppDriver.settleUntil(1, () -> false);
        // Night mode is kept as the string "night mode" under storyPageMode, and the body text
        // turns white.
        assertEquals("night mode", screen.getSharedPreferences("storyPageMode", 0).getString("mode", ""));
        assertEquals(Color.WHITE, body.getCurrentTextColor());
        assertEquals("the black NIGHT button's label", Color.WHITE, ((TextView) screen.findViewById(R.id.nightMode)).getCurrentTextColor());
    }

    /** The TextView under v whose text holds the given words. */
    static TextView bodyOf(View v, String words) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(words)) {
            return (TextView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView t = bodyOf(((ViewGroup) v).getChildAt(i), words);
            if (t != null) {
                return t;
            }
        }
        return null;
    }

    @Test
    public void storyOpensByIdFromPushHubAndWebView() throws Exception {
        // A push supplies the post id and an alert message. The story is fetched by id, so the
        // pager shows that single post.
        Intent push = new Intent(RuntimeEnvironment.getApplication(), StoryDetailActivity.class)
                .putExtra("notification", true).putExtra("postId", "103").putExtra("alertMessage", "Monsoon");
        assertPagerShows(Robolectric.buildActivity(StoryDetailActivity.class, push).setup().get(), "Farmers welcome early monsoon");

        // Coming from a web view supplies the post id together with the post's link.
        Intent fromWeb = new Intent(RuntimeEnvironment.getApplication(), StoryDetailActivity.class)
                .putExtra("story_from_web_view", true).putExtra("postId", "105").putExtra("url", "https://www.publisher.example/news/105");
        assertPagerShows(Robolectric.buildActivity(StoryDetailActivity.class, fromWeb).setup().get(), "India win the second Test");

        Activity hub = Robolectric.buildActivity(Activity.class).setup().get();
        Helper.openPostById(hub, "104");
        // The intent is awaited with peek so that it stays queued for getNextStartedActivity on
        // the next line.
        assertTrue(AppDriver.settleUntil(10, () -> shadowOf(hub).peekNextStartedActivity() != null));
        Intent fromHub = shadowOf(hub).getNextStartedActivity();
        assertPagerShows(Robolectric.buildActivity(StoryDetailActivity.class, fromHub).setup().get(), "Heritage walk draws crowds");
    }

    /**
     * Waits for the pager text to contain the title, then expects "1/1", because a story opened by
     * id is the only page.
     */
    static void assertPagerShows(StoryDetailActivity screen, String title) throws Exception {
        assertTrue(title, AppDriver.settleUntil(10, () -> {
            View pager = screen.findViewById(R.id.storydetailviewpager);
            return texts(pager).contains(title);
        }));
        assertEquals("1/1", ((TextView) screen.findViewById(R.id.toolbar_title)).getText().toString());
    }

    @Test
    public void bannerShowsAndInterstitialComesAfterGrowingSwipeCounts() throws Exception {
        storeConfigWithCommentsAndAds();
        StoryDetailActivity screen = openFromFeed(0);
        LinearLayout banner = (LinearLayout) screen.findViewById(R.id.linearLayout);
        assertEquals(View.VISIBLE, banner.getVisibility());
        // The banner is visible right after opening and holds the single text "Ad".
        assertEquals("Ad\n", texts(banner));

        ViewPager pager = (ViewPager) screen.findViewById(R.id.storydetailviewpager);
        StringBuilder adsAt = new StringBuilder();
        for (int swipe = 1; swipe <= 6; swipe++) {
            // interstitialAd is cleared before each swipe, so a non-null value afterwards means
            // that swipe loaded an ad. Odd swipes go to page 1 and even swipes back to 0, so every
            // step changes the page.
            screen.interstitialAd = null;
            pager.setCurrentItem(swipe % 2 == 1 ? 1 : 0);
            if (screen.interstitialAd != null) {
                adsAt.append(swipe).append(' ');
            }
        }
        // Every 2 swipes, then 4 more: the interval grows by the configured count after each ad.
        assertEquals("2 6 ", adsAt.toString());
    }
}
