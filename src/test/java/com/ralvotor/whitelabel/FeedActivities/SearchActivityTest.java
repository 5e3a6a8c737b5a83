/*
 * Tests SearchActivity's suggestion panel, its results and its request URLs. ApiStandIn starts
 * once per class, and each test begins with a new AppDriver process and the stored config. The
 * activity's searchView, suggestionList, suggestionLayout, resultsRecycler and noResultsView
 * fields are read directly. Typing goes through setQuery: false only sets the text, after which
 * the tests expect suggestions, and true also submits it, after which they expect results. The
 * private URL builders are reached by reflection through url().
 */
package com.ralvotor.whitelabel.FeedActivities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.ralvotor.whitelabel.AppDriver;
import com.ralvotor.whitelabel.config.AppConfig;

import java.lang.reflect.Method;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import apiserver.ApiStandIn;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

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
    public void typingSuggestsAndSubmittingListsMatchingPostsThatOpenOnTap() throws Exception {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)).setup().get();
        // The wait's result is not asserted, so if searchView were still null the next line would
        // fail instead.
        AppDriver.settleUntil(2, () -> search.searchView != null);

        search.searchView.setQuery("rain", false);
        // The first suggestion for "rain" must be the post title the server has for it.
        assertTrue(AppDriver.settleUntil(10, () -> search.suggestionList.getAdapter().getCount() > 0));
        assertEquals("Rain lashes Ahmedabad", search.suggestionList.getAdapter().getItem(0));

        search.searchView.setQuery("rain", true);
        assertTrue(AppDriver.settleUntil(10, () -> search.resultsRecycler.getAdapter() != null));
        assertEquals(View.GONE, search.noResultsView.getVisibility());
        // Raw numbers used as specs mean UNSPECIFIED mode. The layout is what binds row 0 so that
        // it can be clicked.
        search.resultsRecycler.measure(720, 1280);
        search.resultsRecycler.layout(0, 0, 720, 1280);
        search.resultsRecycler.getChildAt(0).performClick();
        Intent story = AppDriver.awaitNextActivity(5);
        assertEquals(StoryDetailActivity.class.getName(), story.getComponent().getClassName());

        // A word with no matches must make noResultsView visible.
        search.searchView.setQuery("no-such-word", true);
        assertTrue(AppDriver.settleUntil(10, () -> search.noResultsView.getVisibility() == View.VISIBLE));
    }

    @Test
    public void searchAndSuggestionUrlsAndSuggestionPanelRules() throws Exception {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)).setup().get();
        AppDriver.settleUntil(2, () -> search.searchView != null);

        // The keyword is encoded as one path segment (& stays); always page 1 of 20; the html variant adds "/content/html".
        assertEquals(AppConfig.searchUrl + "sandesh/keyword/metro%20line/page/1/record/20", url(search, "buildSearchUrl", "metro line"));
        assertEquals(AppConfig.searchUrl + "sandesh/keyword/what%3F/page/1/record/20", url(search, "buildSearchUrl", "what?"));
        // The flag is set on the shared config instance and changes the URLs built after it, which
        // is why this check comes after the plain ones.
        AppConfig.getInstance().settings.features.htmlSearchContent = true;
        assertEquals(AppConfig.searchUrl + "sandesh/keyword/a&b/page/1/record/20/content/html", url(search, "buildSearchUrl", "a&b"));
        // Suggestion URLs have no page or record parts but use the same space encoding.
        assertEquals(AppConfig.suggestKeywordUrl + "sandesh/keyword/metro%20line", url(search, "buildSuggestionUrl", "metro line"));

        // The panel shows when at least one suggestion comes back and hides when none does.
        search.searchView.setQuery("metro line", false);
        assertTrue(AppDriver.settleUntil(10, () -> search.suggestionList.getAdapter().getCount() == 1));
        assertEquals(View.VISIBLE, search.suggestionLayout.getVisibility());
        search.searchView.setQuery("zzz", false);
        assertTrue("no suggestion hides the panel", AppDriver.settleUntil(10, () -> search.suggestionLayout.getVisibility() == View.GONE));
        search.searchView.setQuery("metro", false);
        assertTrue(AppDriver.settleUntil(10, () -> search.suggestionLayout.getVisibility() == View.VISIBLE));
        // Clearing the text hides the panel at once: the assertion does not wait for a request.
        search.searchView.setQuery("", false);
        assertEquals("clearing the text hides the panel", View.GONE, search.suggestionLayout.getVisibility());

        search.searchView.setQuery("metro", false);
        assertTrue(AppDriver.settleUntil(10, () -> search.suggestionLayout.getVisibility() == View.VISIBLE));
        // The row is taken from the adapter and passed to performItemClick, as the list would on a
        // tap. The suggestion then replaces the query and the panel closes.
        View row = search.suggestionList.getAdapter().getView(0, null, search.suggestionList);
        search.suggestionList.performItemClick(row, 0, 0);
        assertEquals("a tapped suggestion is submitted", "New metro line opens in Surat", search.searchView.getQuery().toString());
        assertEquals(View.GONE, search.suggestionLayout.getVisibility());
        assertTrue(AppDriver.settleUntil(10, () -> search.resultsRecycler.getAdapter() != null
                && search.resultsRecycler.getAdapter().getItemCount() > 0));
        // New suggestions cover the results; tapping beside them brings the results back.
        search.searchView.setQuery("metro", false);
        assertTrue(AppDriver.settleUntil(10, () -> search.suggestionLayout.getVisibility() == View.VISIBLE));
        search.suggestionLayout.performClick();
        assertEquals("dismissing the suggestions shows the results again", View.VISIBLE, search.resultsRecycler.getVisibility());
    }

    /**
     * Calls a private one-argument String method of the activity by name. A wrong name throws
     * NoSuchMethodException, and anything the builder throws arrives wrapped in
     * InvocationTargetException.
     */
    private static String url(SearchActivity search, String method, String query) throws Exception {
        Method build = SearchActivity.class.getDeclaredMethod(method, String.class);
        build.setAccessible(true);
        return (String) build.invoke(search, query);
    }
}
