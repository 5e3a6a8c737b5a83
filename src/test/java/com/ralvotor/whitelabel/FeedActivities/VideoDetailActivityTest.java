/*
 * Tests VideoDetailActivity1 without the network: the stories are put in the activity's static
 * stories field before launch, and the intent only carries the start position. The test then
 * checks the pager's size and start page, the toast shown at start, and that the pages viewed are
 * recorded as read in BookmarkDbHelper.
 */
package com.ralvotor.whitelabel.FeedActivities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.ralvotor.whitelabel.AppDriver;
import com.ralvotor.whitelabel.sandesh.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** The video pager, opened by its intent with the stories its caller hands over; the player is the YouTube stand-in. */
@RunWith(RobolectricTestRunner.class)
public class VideoDetailActivityTest {

    @Before
    public void newProcess() throws Exception {
        AppDriver.newProcess();
        // The config is stored locally, so no server is started for this class.
        AppDriver.storeConfig();
    }

    @Test
    public void handedStoriesPageFromTheGivenPositionAndEachViewedOneIsMarkedRead() throws Exception {
        ArrayList<com.ralvotor.whitelabel.config.FeedPost> feed = StoryDetailActivityTest.feed();
        // The activity reads its list from this static field, so it must be set before
        // buildActivity; a new list holding the first three feed posts is passed.
        VideoDetailActivity1.stories = new ArrayList<>(feed.subList(0, 3));
        // The position is passed as the string "1", not an int extra.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), VideoDetailActivity1.class).putExtra("position", "1");
        VideoDetailActivity1 screen = Robolectric.buildActivity(VideoDetailActivity1.class, open).setup().get();

        ViewPager pager = (ViewPager) screen.findViewById(R.id.storydetailviewpager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        // Expects the latest toast to read SERVICE_MISSING right after setup.
        assertEquals("SERVICE_MISSING", ShadowToast.getTextOfLatestToast());

        pager.setCurrentItem(2);
        ArrayList<String> read = new BookmarkDbHelper(screen).getReadIds();
        // Page 1 was shown at start and page 2 after the move, so exactly two ids are read; page 0
        // was never shown, so the ids of feed posts 1 and 2 are the only ones stored.
        assertEquals(2, read.size());
        assertTrue(read.contains(feed.get(1).postId) && read.contains(feed.get(2).postId));
    }
}
