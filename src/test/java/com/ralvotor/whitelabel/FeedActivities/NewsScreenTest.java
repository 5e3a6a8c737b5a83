/*
 * Drives MainActivityNewDesign under Robolectric against ApiStandIn, which starts once per class,
 * while each test begins from AppDriver.newProcess and a stored config. The helpers lay the window
 * out at 720 by 1280, walk the view tree for visible text, find views by exact text and click
 * drawer groups or list rows, so the tests check what a reader would see rather than adapter
 * fields. The tests cover the drawer and its offline copy, the offline empty state, refresh and
 * paging, dimming of read posts, the screens that drawer and toolbar entries start, back
 * navigation, and the feed adapter's ad row. Waits go through AppDriver.settleUntil, and the
 * assertions check its boolean result.
 */
package com.ralvotor.whitelabel.FeedActivities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import com.ralvotor.whitelabel.AppDriver;
import com.ralvotor.whitelabel.config.Category;
import com.ralvotor.whitelabel.sandesh.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import apiserver.ApiStandIn;

/** The news screen as the start opens it, against the API stand-in's categories and posts. */
@RunWith(RobolectricTestRunner.class)
public class NewsScreenTest {

    /**
     * Runs once before any test in the class, so all tests share one ApiStandIn server.
     */
    @BeforeClass
    public static void startApi() throws Exception {
        ApiStandIn.start();
    }

    /**
     * Runs before every test: a new AppDriver process first, then the stored config, so a test
     * does not start from the previous test's activity.
     */
    @Before
    public void setUp() throws Exception {
        AppDriver.newProcess();
        AppDriver.storeConfig();
    }

    /**
     * setup() takes the activity through create, start, resume and a visible window, so the view
     * tree exists for shown() to measure.
     */
    static MainActivityNewDesign openNews() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivityNewDesign.class);
        return Robolectric.buildActivity(MainActivityNewDesign.class, intent).setup().get();
    }

    /** The texts of the shown TextViews, after a layout pass at phone size. */
    static List<String> shown(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // An exact 720 by 1280 measure and layout before the walk makes lazy containers such as
        // RecyclerView bind their rows, so text inside those rows can be found.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    /**
     * Depth-first in child order. A view that is not shown ends the descent, so text under a
     * hidden container is never collected. Empty texts are skipped but duplicates are kept, which
     * lets a test count one title with Collections.frequency.
     */
    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        // The instanceof test sits in the loop condition, so a plain view runs the loop zero times
        // and the cast is only reached for groups.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    /**
     * Matches the whole text of one view, so a substring of a longer text does not count. Each
     * call lays the window out again.
     */
    static boolean shows(Activity activity, String text) {
        return shown(activity).contains(text);
    }

    /**
     * Finds the group by its Category name rather than by index, then clicks the way the list
     * itself would: the adapter's group view, the flat position converted from the packed group
     * position, and the group index as id. Only the first group with that name is clicked, and no
     * match fails the test.
     */
    static void clickDrawerGroup(Activity activity, String name) {
        ExpandableListView drawer = (ExpandableListView) activity.findViewById(R.id.left_drawer_list);
        ExpandableListAdapter adapter = drawer.getExpandableListAdapter();
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            if (((Category) adapter.getGroup(i)).name.equals(name)) {
                drawer.performItemClick(adapter.getGroupView(i, false, null, drawer), drawer.getFlatListPosition(
                        ExpandableListView.getPackedPositionForGroup(i)), i);
                return;
            }
        }
        throw new AssertionError("no drawer entry " + name);
    }

    @Test
    public void drawerMenuShowsCategoriesAsPagesAndIsCachedForOffline() throws Exception {
        MainActivityNewDesign news = openNews();
        assertTrue(AppDriver.settleUntil(10, () -> shows(news, "Rain lashes Ahmedabad")));
        assertTrue(shows(news, "Gujarat \u203a Ahmedabad"));
        ExpandableListAdapter drawer = ((ExpandableListView) news.findViewById(R.id.left_drawer_list)).getExpandableListAdapter();
        List<String> groups = new ArrayList<>();
        for (int i = 0; i < drawer.getGroupCount(); i++) {
            groups.add(((Category) drawer.getGroup(i)).name);
        }
        // Content categories come first and the fixed entries after them, and the assertion checks
        // this order.
        assertEquals("[Gujarat, Sports, Notifications, Bookmarks, Settings]", groups.toString());
        // Child 0 of group 0 is the first category's sub-category.
        assertEquals("Ahmedabad", ((Category) drawer.getChild(0, 0)).name);

        clickDrawerGroup(news, "Sports");
        assertTrue(AppDriver.settleUntil(10, () -> shows(news, "India win the second Test")));
        // Switching groups replaces the page, so the first category's post is gone.
        assertFalse(shows(news, "Rain lashes Ahmedabad"));

        // A second process with the base address in the stored config changed and no active
        // network, so the menu can only come from what the first run kept.
        AppDriver.newProcess();
        String config = new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("stubs/apiserver/data/config.json")), "UTF-8");
        RuntimeEnvironment.getApplication().getSharedPreferences("AppConfig", Context.MODE_PRIVATE).edit().putString("AppConfigData",
                config.replace("\"b_url\": \"https://api.publisher.example/\"", "\"b_url\": \"https://api.offline.example/\"")).commit();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the ConnectivityManager report that no connection exists.
        shadowOf(cm).setActiveNetworkInfo(null);
        MainActivityNewDesign offline = openNews();
        // The condition is never true and the result is ignored; the call lets queued work run
        // before the drawer adapter is read.
        AppDriver.settleUntil(1, () -> false);
        ExpandableListAdapter cached = ((ExpandableListView) offline.findViewById(R.id.left_drawer_list)).getExpandableListAdapter();
        assertEquals("the menu comes from the cache", "Sports", ((Category) cached.getGroup(1)).name);
        assertTrue(shows(offline, "Gujarat \u203a Ahmedabad"));
        assertTrue("the page offers the saved articles", AppDriver.settleUntil(10, () ->
                shows(offline, "No internet connection. Meanwhile, you can read your saved articles")));
        assertEquals("the message reads on the white page under the main screen's dark theme", android.graphics.Color.BLACK,
                ((TextView) find(offline.getWindow().getDecorView(), "No internet connection. Meanwhile, you can read your saved articles")).getCurrentTextColor());
        // The saved-articles link is clicked, and the next line reads the intent it started from
        // the shadow instead of launching it.
        clickText(offline, "Saved articles");
        assertEquals(BookmarkedPostsActivity.class.getName(), shadowOf(offline).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void offlineFirstStartWithoutASavedMenuShowsTheEmptyStateAndBackLeaves() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        MainActivityNewDesign offline = openNews();
        assertEquals("the spinner stops", View.GONE, offline.findViewById(R.id.pw_spinner).getVisibility());
        assertEquals(View.VISIBLE, offline.findViewById(R.id.no_internet_goto_saved_article).getVisibility());
        offline.onBackPressed();
        assertTrue("back with no category shown leaves", offline.isFinishing());
    }

    /**
     * Depth-first search for the first shown TextView whose whole text equals the given text. It
     * searches hidden groups too, but isShown() fails for anything under them, so they cannot
     * match. It returns null when nothing matches, and callers that go on to use the result then
     * stop with a NullPointerException.
     */
    static View find(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text) && view.isShown()) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static void clickText(Activity activity, String text) {
        // shown() is called only for its layout pass, which binds and sizes the target view. Its
        // text list is thrown away.
        shown(activity);
        find(activity.getWindow().getDecorView(), text).performClick();
    }

    /** The list row (a direct child of the page's list) that shows the text. */
    static View row(Activity activity, String text) {
        // Climbs from the matching text to the ancestor whose parent is the RecyclerView, which is
        // the row, so a click reaches the row's own listener. The text must sit inside such a row.
        shown(activity);
        View view = find(activity.getWindow().getDecorView(), text);
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /**
     * Takes the next started intent off the queue and keeps only the part of the class name after
     * the last dot. For example, ".FeedActivities.SearchActivity" becomes "SearchActivity". The
     * result is null when nothing was started. Calling it after every click pairs each click with
     * its own screen.
     */
    static String nextStarted(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getShortClassName().replaceAll(".*\\.", "");
    }

    @Test
    public void categoryPageRefreshesLoadsTheNextPageAndMarksReadPosts() throws Exception {
        MainActivityNewDesign news = openNews();
        assertTrue(AppDriver.settleUntil(10, () -> shows(news, "Rain lashes Ahmedabad")));
        clickDrawerGroup(news, "Sports");
        assertTrue(AppDriver.settleUntil(10, () -> shows(news, "Marathon sets a new record")));

        SwipeRefreshLayout swipe = (SwipeRefreshLayout) news.findViewById(R.id.swipeRefreshLayout);
        // SwipeRefreshLayout keeps its listener in the private field mListener. Calling onRefresh
        // on it starts the same refresh a pull would, without simulating a drag.
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        assertTrue("the loading-fresh bar shows", news.findViewById(R.id.ll_load_fresh).isShown());
        // The fresh-load bar must first appear and then go away. The count of exactly one
        // afterwards shows that the reload replaced the list instead of appending to it.
        assertTrue(AppDriver.settleUntil(10, () -> !news.findViewById(R.id.ll_load_fresh).isShown()));
        assertEquals("reloaded, each post once", 1, java.util.Collections.frequency(shown(news), "Marathon sets a new record"));

        RecyclerView list = (RecyclerView) news.findViewById(R.id.itemsRecyclerView);
        // The row count is taken before scrolling so it can be compared after the next-page
        // request ends.
        int rows = list.getAdapter().getItemCount();
        View root = news.getWindow().getDecorView();
        // The window is 500 pixels high, shorter than in shown(), so the 5000 pixel scroll has
        // content to move through before it reaches the end.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 500);
        list.scrollBy(0, 5000);
        assertTrue("scrolling to the end asks for the next page", news.findViewById(R.id.ll_load_more).getVisibility() == View.VISIBLE);
        assertTrue(AppDriver.settleUntil(10, () -> news.findViewById(R.id.ll_load_more).getVisibility() != View.VISIBLE));
        assertEquals("the stand-in has no second page of Sports", rows, list.getAdapter().getItemCount());

        row(news, "Local club reaches the final").performClick();
        // The row starts the story for a result, so the intent is read with
        // getNextStartedActivityForResult.
        Intent storyIntent = shadowOf(news).getNextStartedActivityForResult().intent;
        assertEquals(StoryDetailActivity.class.getName(), storyIntent.getComponent().getClassName());
        StoryDetailActivity story = Robolectric.buildActivity(StoryDetailActivity.class, storyIntent).setup().get();
        AppDriver.settleUntil(2, () -> false);
        // Back on the story sets its result intent. That result is then handed to the news screen
        // by hand, and the news screen marks the post read from it.
        story.onBackPressed();
        shadowOf(news).receiveResult(storyIntent, Activity.RESULT_OK, shadowOf(story).getResultIntent());
        AppDriver.settleUntil(1, () -> false);
        // The read row's title must take dim_foreground_dark, while an unread row keeps a
        // different colour.
        int dim = news.getResources().getColor(R.color.dim_foreground_dark);
        assertEquals("the read post is dimmed", dim, ((TextView) find(row(news, "Local club reaches the final"),
                "Local club reaches the final")).getCurrentTextColor());
        assertFalse(dim == ((TextView) find(row(news, "Marathon sets a new record"), "Marathon sets a new record")).getCurrentTextColor());
    }

    @Test
    public void drawerExtrasAndToolbarItemsOpenTheirScreens() throws Exception {
        MainActivityNewDesign news = openNews();
        assertTrue(AppDriver.settleUntil(10, () -> shows(news, "Rain lashes Ahmedabad")));
        String[][] drawer = {{"Notifications", "NotificationHubActivity"}, {"Bookmarks", "BookmarkedPostsActivity"},
                {"Settings", "SettingsActivity"}};
        for (String[] entry : drawer) {
            clickDrawerGroup(news, entry[0]);
            assertEquals(entry[0], entry[1], nextStarted(news));
        }
        int[] items = {R.id.action_search, R.id.action_authors, R.id.action_weather, R.id.action_horoscope, R.id.action_epaper,
                R.id.action_notification, R.id.action_notification_hub, R.id.action_favorites, R.id.action_settings};
        String[] screens = {"SearchActivity", "AuthorListActivity", "WeatherDescription", "HoroscopeDetailsActivity", "HomeActivity",
                "NotificationHubActivity", "NotificationHubActivity", "BookmarkedPostsActivity", "SettingsActivity"};
        for (int i = 0; i < items.length; i++) {
            shadowOf(news).clickMenuItem(items[i]);
            assertEquals(screens[i], screens[i], nextStarted(news));
        }
    }

    @Test
    public void backReturnsToTheFirstCategoryThenLeaves() throws Exception {
        MainActivityNewDesign news = openNews();
        assertTrue(AppDriver.settleUntil(10, () -> shows(news, "Rain lashes Ahmedabad")));
        clickDrawerGroup(news, "Sports");
        assertTrue(AppDriver.settleUntil(10, () -> shows(news, "India win the second Test")));

        // From another category the first back returns to the first category without finishing,
        // and its sub-category then shows in upper case as a tab.
        news.onBackPressed();
        assertTrue("back shows the first category, its sub-category as a tab", AppDriver.settleUntil(10, () ->
                shown(news).containsAll(java.util.Arrays.asList("Gujarat", "AHMEDABAD", "Rain lashes Ahmedabad"))));
        assertFalse(news.isFinishing());
        news.onBackPressed();
        // On the first category, back only raises a dialog. Pressing the positive button is what
        // finishes the screen.
        android.app.AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure you want to exit the application?", shadowOf(confirm).getMessage().toString());
        confirm.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue("back on the first category leaves after the confirmation", AppDriver.settleUntil(2, news::isFinishing));
    }

    @Test
    public void feedAdRowShowsTheAdOnceTheRowHasItsSize() throws Exception {
        // This test bypasses the news screen: it drives ArticleAdapter directly in a bare
        // Activity, using the config stored from config_full.json.
        AppDriver.storeConfig("config_full.json");
        com.ralvotor.whitelabel.config.AppConfig.initialize(RuntimeEnvironment.getApplication());
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<com.ralvotor.whitelabel.config.FeedPost> posts = StoryDetailActivityTest.feed();
        // The posts are doubled so the list is long enough to have a row at position 8.
        posts.addAll(StoryDetailActivityTest.feed());
        ArrayList<ArrayList<com.ralvotor.whitelabel.config.FeedPost>> lists = new ArrayList<>();
        lists.add(posts);
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new android.support.v7.widget.LinearLayoutManager(host));
        // The adapter gets one list of posts, no categories and false for its flag. The anonymous
        // subclass gives the two callbacks empty bodies.
        list.setAdapter(new com.ralvotor.whitelabel.model.ArticleAdapter(lists, false, new ArrayList<Category>(), host) {
            public void onCategoryClick(Category category) {}
            public void onLoadingMoreChanged(boolean loadingMore) {}
        });
        host.setContentView(list);
        list.scrollToPosition(8);
        // Row 8 (frequency 4, doubled) is the native unit's row; the stand-in's "Ad" fills it.
        assertTrue(AppDriver.settleUntil(5, () -> {
            // shown() forces the layout that sizes the row. The check requires one child in the
            // placeholder whose first view has a non-zero height and reads "Ad", so the ad counts
            // only once it has been laid out.
            shown(host);
            View ad = list.getLayoutManager().findViewByPosition(8);
            ViewGroup frame = ad == null ? null : (ViewGroup) ad.findViewById(R.id.fl_adplaceholder);
            return frame != null && frame.getChildCount() == 1 && ((ViewGroup) frame.getChildAt(0)).getChildAt(0).getHeight() > 0
                    && "Ad".equals(((TextView) ((ViewGroup) frame.getChildAt(0)).getChildAt(0)).getText().toString());
        }));
    }
}
