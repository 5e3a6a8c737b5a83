/*
 * Tests RecentReadStoryActivity: posts read from the stub posts.json are opened through
 * FeedPost.open, then the recent-read list is built. Its rows are checked for order and for no
 * repeats, and a tap on a row is expected to open StoryDetailActivity.
 */
package com.ralvotor.whitelabel.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;

import com.ralvotor.whitelabel.AppDriver;
import com.ralvotor.whitelabel.FeedActivities.StoryDetailActivity;
import com.ralvotor.whitelabel.config.FeedPost;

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

import apiserver.ApiStandIn;

@RunWith(RobolectricTestRunner.class)
public class RecentReadStoryActivityTest {

    @BeforeClass
    public static void startApi() throws Exception {
        ApiStandIn.start();
    }

    @Before
    public void newProcess() throws Exception {
        AppDriver.newProcess();
        AppDriver.storeConfig();
    }

    @Test
    public void readStoriesAreListedLatestFirstOnceAndOpenOnTap() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The path is relative to the working directory, so the test expects to run from the
        // project root.
        JSONArray feed = new JSONArray(new String(Files.readAllBytes(Paths.get("stubs/apiserver/data/posts.json")), "UTF-8"));
        // Post 2 is opened, then post 0, then post 2 again; the list is expected to keep post 2
        // once and put it first as the latest, giving "Farmers welcome early monsoon" before "Rain
        // lashes Ahmedabad".
        for (int i : new int[]{2, 0, 2}) {
            new FeedPost(app, feed.getJSONObject(i)).open(app);
        }

        RecentReadStoryActivity screen = Robolectric.buildActivity(RecentReadStoryActivity.class,
                new Intent(app, RecentReadStoryActivity.class)).setup().get();
        ListView list = (ListView) screen.findViewById(android.R.id.list);
        // The list loads asynchronously, so it is polled until it has two rows.
        assertTrue(AppDriver.settleUntil(10, () -> list.getAdapter().getCount() == 2));
        assertEquals("Farmers welcome early monsoon", list.getAdapter().getItem(0));
        assertEquals("Rain lashes Ahmedabad", list.getAdapter().getItem(1));

        // Tapping the first row, the latest story, opens StoryDetailActivity.
        shadowOf(list).performItemClick(0);
        Intent story = shadowOf(screen).getNextStartedActivity();
        assertEquals(StoryDetailActivity.class.getName(), story.getComponent().getClassName());
    }
}
