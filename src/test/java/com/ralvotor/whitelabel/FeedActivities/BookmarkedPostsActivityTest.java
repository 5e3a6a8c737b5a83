/*
 * Checks bookmarks end to end and at the store. One test bookmarks a story opened from the feed,
 * opens the saved list, swipes the row away and confirms the dialog, then checks both the store
 * and the empty-state view. The other test drives BookmarkDbHelper directly. Each test starts from
 * a fresh process with a stored config, and both reuse StoryDetailActivityTest helpers for the
 * feed and its texts.
 */
package com.ralvotor.whitelabel.FeedActivities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;

import com.ralvotor.whitelabel.AppDriver;
import com.ralvotor.whitelabel.config.FeedPost;
import com.ralvotor.whitelabel.sandesh.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;

import apiserver.ApiStandIn;

@RunWith(RobolectricTestRunner.class)
public class BookmarkedPostsActivityTest {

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
    public void bookmarkedStoryIsInTheSavedListAndSwipingItAwayRemovesIt() throws Exception {
        // Opens the story at feed position 2, whose id 103 is checked in the store at the end.
        StoryDetailActivity story = StoryDetailActivityTest.openFromFeed(2);
        shadowOf(story).clickMenuItem(R.id.action_favorite);

        BookmarkedPostsActivity saved = Robolectric.buildActivity(BookmarkedPostsActivity.class).setup().get();
        assertEquals("one header: the toolbar's own title", "Bookmarks\n", StoryDetailActivityTest.texts(saved.findViewById(R.id.toolbar)));
        RecyclerView list = (RecyclerView) saved.findViewById(R.id.itemsRecyclerView);
        // Lets queued work run for the full limit of 1 so the list is filled before its text is
        // read.
        AppDriver.settleUntil(1, () -> false);
        assertTrue(StoryDetailActivityTest.texts(list), StoryDetailActivityTest.texts(list).contains("Farmers welcome early monsoon"));

        // The swipe is sent by reflection. The list's first item decoration is its
        // ItemTouchHelper, and that helper's private mCallback receives onSwiped directly, as it
        // would after a finished left swipe.
        Field decorations = RecyclerView.class.getDeclaredField("mItemDecorations");
        decorations.setAccessible(true);
        ItemTouchHelper touch = (ItemTouchHelper) ((java.util.List<?>) decorations.get(list)).get(0);
        Field callback = ItemTouchHelper.class.getDeclaredField("mCallback");
        callback.setAccessible(true);
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
        ((ItemTouchHelper.Callback) callback.get(touch)).onSwiped(row, ItemTouchHelper.LEFT);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure you want to remove this post from favorites?", shadowOf(ask).getMessage().toString());
        // Confirming removes the bookmark. The settle then lets the list refresh, after which the
        // no-data view shows.
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppDriver.settleUntil(1, () -> false);

        assertFalse(new BookmarkDbHelper(saved).isBookmarked("103"));
        assertEquals(View.VISIBLE, saved.findViewById(R.id.RL_no_data).getVisibility());
    }

    @Test
    public void bookmarkStoreKeepsThePostAndRemovesEveryCopy() throws Exception {
        ArrayList<FeedPost> feed = StoryDetailActivityTest.feed();
        BookmarkDbHelper store = new BookmarkDbHelper(RuntimeEnvironment.getApplication());
        assertFalse(store.isBookmarked("101"));

        store.addBookmark(feed.get(0));
        store.addBookmark(feed.get(1));
        // Adding the same post again stores another row, giving three rows. removeBookmark then
        // deletes every row with that id, leaving only 102.
        store.addBookmark(feed.get(0));
        assertTrue(store.isBookmarked("101"));
        ArrayList<FeedPost> saved = store.getBookmarks();
        assertEquals(3, saved.size());
        assertEquals("Rain lashes Ahmedabad", saved.get(0).title);
        assertEquals("https://www.publisher.example/news/101", saved.get(0).shareUrl);

        store.removeBookmark("101");
        assertFalse(store.isBookmarked("101"));
        assertEquals(1, store.getBookmarks().size());
        assertEquals("102", store.getBookmarks().get(0).postId);
    }
}
