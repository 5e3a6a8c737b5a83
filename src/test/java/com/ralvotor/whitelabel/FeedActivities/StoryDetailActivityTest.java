package com.ralvotor.whitelabel.FeedActivities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvotor.whitelabel.AppDriver;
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
        AppConfig.initialize(RuntimeEnvironment.getApplication());
    }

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
        Activity feed = Robolectric.buildActivity(Activity.class).setup().get();
        Helper.openStoryDetail(feed, feed(), position, 1);
        Intent intent = shadowOf(feed).getNextStartedActivity();
        return Robolectric.buildActivity(StoryDetailActivity.class, intent).setup().get();
    }

    @Test
    public void tappedStoryShowsInPagerAndSwipingMovesOn() throws Exception {
        StoryDetailActivity screen = openFromFeed(1);
        AppDriver.settleUntil(1, () -> false);
        ViewPager pager = (ViewPager) screen.findViewById(R.id.storydetailviewpager);
        assertEquals(1, pager.getCurrentItem());
        String page = texts(pager);
        assertTrue(page, page.contains("New metro line opens in Surat"));
        TextView title = (TextView) screen.findViewById(R.id.toolbar_title);
        assertEquals("2/" + pager.getAdapter().getCount(), title.getText().toString());

        pager.setCurrentItem(2);
        AppDriver.settleUntil(1, () -> false);
        assertEquals("3/" + pager.getAdapter().getCount(), title.getText().toString());
        assertTrue(screen.stories.get(2).opened);
    }
}
