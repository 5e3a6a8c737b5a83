package com.ralvotor.whitelabel.FeedActivities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.ralvotor.whitelabel.AppDriver;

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
        AppDriver.settleUntil(2, () -> search.searchView != null);

        search.searchView.setQuery("rain", false);
        assertTrue(AppDriver.settleUntil(10, () -> search.suggestionList.getAdapter().getCount() > 0));
        assertEquals("Rain lashes Ahmedabad", search.suggestionList.getAdapter().getItem(0));

        search.searchView.setQuery("rain", true);
        assertTrue(AppDriver.settleUntil(10, () -> search.resultsRecycler.getAdapter() != null));
        assertEquals(View.GONE, search.noResultsView.getVisibility());
        search.resultsRecycler.measure(720, 1280);
        search.resultsRecycler.layout(0, 0, 720, 1280);
        search.resultsRecycler.getChildAt(0).performClick();
        Intent story = AppDriver.awaitNextActivity(5);
        assertEquals(StoryDetailActivity.class.getName(), story.getComponent().getClassName());

        search.searchView.setQuery("no-such-word", true);
        assertTrue(AppDriver.settleUntil(10, () -> search.noResultsView.getVisibility() == View.VISIBLE));
    }
}
