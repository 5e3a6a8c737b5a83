/*
 * Tests two rules beneath the news screen. First, the drawer menu is read from JSON placed in the
 * AppConfig preferences, with no active network; the test inspects the drawer's groups and opens a
 * web category. Second, feed pages are requested through AppConfigLoader.loadFeed for three pages
 * of two categories, and every answer the callback receives is compared at once. Each test starts
 * from a fresh process with a stored config.
 */
package com.ralvotor.whitelabel.FeedActivities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.ralvotor.whitelabel.AppDriver;
import com.ralvotor.whitelabel.config.AppConfig;
import com.ralvotor.whitelabel.config.Category;
import com.ralvotor.whitelabel.config.FeedPost;
import com.ralvotor.whitelabel.model.AppConfigLoader;
import com.ralvotor.whitelabel.sandesh.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeMap;

import apiserver.ApiStandIn;

/** The rules under the news screen: how the menu is read, how feed pages are asked for. */
@RunWith(RobolectricTestRunner.class)
public class NewsRulesTest {

    @BeforeClass
    public static void startApi() throws Exception {
        ApiStandIn.start();
    }

    @Before
    public void setUp() throws Exception {
        AppDriver.newProcess();
        AppDriver.storeConfig();
    }

    @Test
    public void menuDropsHiddenEntriesAndOpensWebCategoriesInTheWebView() throws Exception {
        // Groups with is_visible false are dropped, and so is Sports, which has no is_visible key.
        // Sub-category 4 is dropped too, leaving Ahmedabad as Gujarat's only child. The webpage
        // category keeps its link for the web view.
        String menu = "{\"status\":true,\"data\":["
                + "{\"category_id\":\"1\",\"name\":\"Gujarat\",\"category_type\":\"news\",\"is_visible\":true,\"sub_category\":["
                + "{\"category_id\":\"3\",\"name\":\"Ahmedabad\",\"category_type\":\"news\",\"is_visible\":true},"
                + "{\"category_id\":\"4\",\"name\":\"Hidden city\",\"category_type\":\"news\",\"is_visible\":false}]},"
                + "{\"category_id\":\"5\",\"name\":\"Hidden\",\"category_type\":\"news\",\"is_visible\":false},"
                + "{\"category_id\":\"6\",\"name\":\"Epaper site\",\"category_type\":\"webpage\",\"is_visible\":true,"
                + "\"webpage_link\":\"https://www.publisher.example/epaper\"},"
                + "{\"category_id\":\"2\",\"name\":\"Sports\",\"category_type\":\"news\"}]}";
        RuntimeEnvironment.getApplication().getSharedPreferences("AppConfig", Context.MODE_PRIVATE).edit().putString("menu", menu).commit();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the drawer below is built from the menu stored above.
        shadowOf(cm).setActiveNetworkInfo(null);

        MainActivityNewDesign news = NewsScreenTest.openNews();
        ExpandableListAdapter drawer = ((ExpandableListView) news.findViewById(R.id.left_drawer_list)).getExpandableListAdapter();
        List<String> groups = new ArrayList<>();
        for (int i = 0; i < drawer.getGroupCount(); i++) {
            groups.add(((Category) drawer.getGroup(i)).name);
        }
        // Notifications, Bookmarks and Settings are appended after the menu's own groups.
        assertEquals("hidden groups and groups without is_visible are dropped, the extras follow",
                "[Gujarat, Epaper site, Notifications, Bookmarks, Settings]", groups.toString());
        assertEquals("hidden sub-categories are dropped", 1, drawer.getChildrenCount(0));

        NewsScreenTest.clickDrawerGroup(news, "Epaper site");
        Intent web = shadowOf(news).getNextStartedActivity();
        // A webpage-type category opens WebViewActivity with its link as the url extra and its
        // name as the header extra.
        assertEquals(com.ralvotor.whitelabel.commonActivites.WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://www.publisher.example/epaper", web.getStringExtra("url"));
        assertEquals("Epaper site", web.getStringExtra("header"));
    }

    @Test
    public void feedLoaderAsksEachCategoryForItsPageAndTheHomeFeedForCategoryZero() throws Exception {
        // AppConfig is initialised before the loader is used.
        AppConfig.initialize(RuntimeEnvironment.getApplication());
        Category gujarat = new Category();
        gujarat.id = "1";
        gujarat.type = "news";
        // postCount is the page size: 2 for Gujarat and 3 for the home feed. With the home feed's
        // seven posts, pages hold 101–103, 104–106 and 107; Gujarat's four posts leave page 3
        // empty.
        gujarat.postCount = 2;
        Category home = new Category();
        home.id = "0";
        home.type = "home";
        home.postCount = 3;
        TreeMap<String, List<String>> answers = new TreeMap<>();
        for (int page = 1; page <= 3; page++) {
            // The lambda needs a final copy, since the loop variable changes.
            final int p = page;
            AppConfigLoader.getInstance(RuntimeEnvironment.getApplication()).loadFeed(false, page,
                    new ArrayList<>(Arrays.asList(gujarat, home)), (articles, index, firstPage) -> {
                        List<String> ids = new ArrayList<>();
                        for (FeedPost post : articles.get(0)) {
                            ids.add(post.postId);
                        }
                        answers.put((index == 0 ? "gujarat" : "home") + " page " + p + (firstPage ? " (first)" : ""), ids);
                    }, null, null, false);
        }
        // Six answers are expected, one per category per page, and the poll ends as soon as all
        // have arrived.
        AppDriver.settleUntil(10, () -> answers.size() == 6);
        assertEquals("{gujarat page 1 (first)=[101, 102], gujarat page 2=[103, 104], gujarat page 3=[], "
                + "home page 1 (first)=[101, 102, 103], home page 2=[104, 105, 106], home page 3=[107]}", answers.toString());
    }
}
