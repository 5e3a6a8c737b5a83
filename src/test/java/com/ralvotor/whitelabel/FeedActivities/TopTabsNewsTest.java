/*
 * Robolectric tests that drive the news screen from a cold start: each test resets through
 * AppDriver.newProcess, picks the "news-tabs" language entry, runs the splash screen against
 * ApiStandIn and then builds MainActivityNewDesign from the intent the splash produced. The tests
 * then read the view tree through NewsScreenTest helpers, move the ViewPager between tabs and poll
 * with AppDriver.settleUntil until asynchronous loads show the expected text. Started activities
 * are read from Robolectric's queue, where each getNextStartedActivity call removes one intent, so
 * the order of those calls within a test matters. The weather helpers at the end scroll the home
 * list to its last row and read its city and temperature.
 */
package com.ralvotor.whitelabel.FeedActivities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.ralvotor.whitelabel.AppDriver;
import com.ralvotor.whitelabel.commonActivites.AppConfigSplashScreen;
import com.ralvotor.whitelabel.other.share.Helper;
import com.ralvotor.whitelabel.sandesh.R;
import com.ralvotor.whitelabel.weather.WeatherController;
import com.ralvotor.whitelabel.weather.WeatherDescription;
import com.google.android.gms.location.places.ui.PlaceAutocomplete;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import apiserver.ApiStandIn;

/** The news screen of an app whose config asks for top tabs, a home page of sections and the breaking-news ticker. */
@RunWith(RobolectricTestRunner.class)
public class TopTabsNewsTest {

    /**
     * Runs once for the class, before any setUp, so the config and feed requests made by every
     * splash screen have a server to answer them.
     */
    @BeforeClass
    public static void startApi() throws Exception {
        ApiStandIn.start();
    }

    @Before
    public void setUp() throws Exception {
        AppDriver.newProcess();
        // commit writes synchronously, so the language key is stored before the splash screen in
        // start() reads it; apply could still be pending.
        RuntimeEnvironment.getApplication().getSharedPreferences(ChooseLanguage.class.getName(), Context.MODE_PRIVATE)
                .edit().putString("SELECTED_LANGUAGE_KEY", "news-tabs").commit();
    }

    /**
     * Same launch path as the host: the splash fetches the config, and the main screen is built
     * from the splash's outgoing intent so it receives whatever extras the splash put on it.
     */
    private MainActivityNewDesign start() throws Exception {
        Robolectric.buildActivity(AppConfigSplashScreen.class).setup();
        // Blocks with a limit of 20 until the splash starts its next activity; the test fails
        // there if config loading never finishes.
        Intent next = AppDriver.awaitNextActivity(20);
        return Robolectric.buildActivity(MainActivityNewDesign.class, next).setup().get();
    }

    @Test
    public void topTabsShowEveryCategoryWithHomeSectionsFirst() throws Exception {
        MainActivityNewDesign news = start();
        // The last home-section title appearing means every section has loaded, so the snapshot
        // taken next is complete.
        assertTrue(AppDriver.settleUntil(10, () -> NewsScreenTest.shows(news, "India win the second Test")));
        List<String> shown = NewsScreenTest.shown(news);
        // subList's end is exclusive, hence +1 to keep "Local club reaches the final". The filter
        // drops the brief-summary lines and lines starting with the filtered prefix, so only tabs,
        // section headers, "View all", ">" and titles are compared in order.
        assertEquals("tabs, then the home page: a section per configured category with two posts each",
                "[HOME, GUJARAT, SPORTS, GUJARAT, View all, >, Rain lashes Ahmedabad, New metro line opens in Surat, "
                        + "SPORTS, View all, >, India win the second Test, Local club reaches the final]",
                shown.subList(shown.indexOf("HOME"), shown.indexOf("Local club reaches the final") + 1).stream()
                        .filter(t -> !t.contains("short version") && !t.startsWith("2026")).collect(Collectors.toList()).toString());
        // The section title is a sibling of "View all" inside the same header row, so it is looked
        // up from that row and not from the whole window.
        android.widget.TextView viewAll = (android.widget.TextView) NewsScreenTest.find(news.getWindow().getDecorView(), "View all");
        android.widget.TextView title = (android.widget.TextView) ((android.view.View) viewAll.getParent()).findViewById(R.id.sectionName);
        // Both colours are compared as ints in one list string, e.g. Color.BLACK is 0xFF000000,
        // giving "[-16777216, -16777216]".
        assertEquals("section title and View all read on the white home page under the dark theme",
                "[" + android.graphics.Color.BLACK + ", " + android.graphics.Color.BLACK + "]",
                Arrays.asList(title.getCurrentTextColor(), viewAll.getCurrentTextColor()).toString());

        ((ViewPager) news.findViewById(R.id.pager)).setCurrentItem(1);
        // Pager index 1 is the first category after HOME, GUJARAT in the tab list above; its
        // sub-category appears as a tab next to its posts.
        assertTrue("a category with sub-categories shows them as tabs", AppDriver.settleUntil(5, () ->
                NewsScreenTest.shown(news).containsAll(Arrays.asList("AHMEDABAD", "Rain lashes Ahmedabad"))));    }

    @Test
    public void briefLayoutShowsCardsAndItsWalkthroughOnce() throws Exception {
        MainActivityNewDesign news = start();
        ((ViewPager) news.findViewById(R.id.pager)).setCurrentItem(2, false);
        // Pager index 2 is SPORTS; a brief card shows the title together with its short version,
        // which is how the brief layout is recognised.
        assertTrue("Sports is configured as brief", AppDriver.settleUntil(10, () -> NewsScreenTest.shown(news).containsAll(
                Arrays.asList("India win the second Test", "India win the second Test: the short version."))));
        // The condition never holds, so this only lets queued work run for one unit; the return
        // value is ignored.
        AppDriver.settleUntil(1, () -> false);
        // This call removes the walkthrough intent from the queue, so the next read at the share
        // step gets the share intent and not this one.
        assertEquals(TripToBriefLayoutActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        android.view.View card = NewsScreenTest.find(news.getWindow().getDecorView(), "India win the second Test");
        // Climbs from the title until the first ancestor that holds the bookmark button, which is
        // the card whose buttons are clicked below.
        while (card.findViewById(R.id.bookmarkLL) == null) {
            card = (android.view.View) card.getParent();
        }
        card.findViewById(R.id.bookmarkLL).performClick();
        // Post id "105" is the Sports story shown on this card; the bookmark is checked in the
        // database and not in the UI.
        assertTrue("bookmarked", new BookmarkDbHelper(news).isBookmarked("105"));
        card.findViewById(R.id.shareLL).performClick();
        // Sharing starts a chooser, so the real share intent sits inside its EXTRA_INTENT and its
        // text starts with the title, a newline and the story link.
        Intent share = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT)
                .startsWith("India win the second Test\nhttps://www.publisher.example/"));
        card.findViewById(R.id.readTV).performClick();
        assertEquals(StoryDetailActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        ((ViewPager) news.findViewById(R.id.pager)).setCurrentItem(0, false);
        // Switching to HOME and back to SPORTS with a settle after each gives the brief tab a
        // second chance to start its walkthrough.
        AppDriver.settleUntil(1, () -> false);
        ((ViewPager) news.findViewById(R.id.pager)).setCurrentItem(2, false);
        AppDriver.settleUntil(1, () -> false);
        // A null from the queue means nothing was started after the read click, so the walkthrough
        // was not shown a second time.
        assertEquals("the walkthrough shows once", null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void breakingNewsTickerShowsLiveItemsRotatesAndOpensThem() throws Exception {
        MainActivityNewDesign news = start();
        // Waiting for a ticker title shows the breaking-news feed has loaded before the adapter is
        // counted.
        assertTrue(AppDriver.settleUntil(10, () -> NewsScreenTest.shows(news, "Dam gates opened near Surat")));
        ViewPager ticker = (ViewPager) news.findViewById(R.id.breakingNewsPager);
        // The feed has three items and one has expired, so the adapter count is 2.
        assertEquals("the expired item is dropped", 2, ticker.getAdapter().getCount());

        // Advancing the main looper's clock by 4 seconds runs the ticker's timed rotation, which
        // moves it from item 0 to item 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(1, ticker.getCurrentItem());
        // This item opens an alert dialog whose message is its own text, and not a story screen.
        clickTickerText(news, "Schools closed on Monday");
        assertEquals("Schools closed on Monday", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        ticker.setCurrentItem(0, false);
        clickTickerText(news, "Dam gates opened near Surat");
        // The story screen is started asynchronously, so it is awaited instead of read straight
        // from the queue.
        Intent story = AppDriver.awaitNextActivity(10);
        assertEquals(StoryDetailActivity.class.getName(), story.getComponent().getClassName());
    }

    @Test
    public void customCategoryOpensWithItsSubCategoriesAsTabs() throws Exception {
        MainActivityNewDesign news = start();
        // The category menu action starts CustomCategoryActivity; its intent is then used to build
        // that screen so it gets the same extras.
        shadowOf(news).clickMenuItem(R.id.action_category);
        Intent custom = shadowOf(news).getNextStartedActivity();
        assertEquals(CustomCategoryActivity.class.getName(), custom.getComponent().getClassName());
        // The controller is kept and not only the activity, so the screen can be recreated below.
        org.robolectric.android.controller.ActivityController<CustomCategoryActivity> shown = Robolectric.buildActivity(CustomCategoryActivity.class, custom).setup();
        CustomCategoryActivity screen = shown.get();
        // "Picks" with AHMEDABAD and SPORTS tabs shows the custom category's sub-categories as
        // tabs, and the first tab's post shows it loaded.
        assertTrue(AppDriver.settleUntil(10, () -> NewsScreenTest.shown(screen).containsAll(
                Arrays.asList("Picks", "AHMEDABAD", "SPORTS", "Rain lashes Ahmedabad"))));
        ((ViewPager) screen.findViewById(R.id.pager)).setCurrentItem(1, false);
        // Tab 1 is SPORTS; the marathon post showing means the second tab loads its own posts.
        assertTrue(AppDriver.settleUntil(10, () -> NewsScreenTest.shows(screen, "Marathon sets a new record")));
        // Recreated by the system, the screen shows its category's posts again.
        CustomCategoryActivity again = shown.recreate().get();
        // The recreated instance has to load the first tab's posts again from what the intent and
        // saved state carry.
        assertTrue(AppDriver.settleUntil(10, () -> NewsScreenTest.shows(again, "Rain lashes Ahmedabad")));
    }

    @Test
    public void homeWeatherCardShowsTheCitysWeatherAndChangesCityThroughThePicker() throws Exception {
        MainActivityNewDesign news = start();
        // "View all" showing means the home grid is built, so the weather card row can exist.
        assertTrue(AppDriver.settleUntil(10, () -> NewsScreenTest.shows(news, "View all")));
        // With no saved city and no location the card falls back to Delhi; the expected text is
        // city, space, temperature, as weatherShown builds it.
        assertTrue("no saved city, no location: Delhi", AppDriver.settleUntil(10, () -> "Delhi 18\u00B0C".equals(weatherShown(news))));

        weatherCard(news).findViewById(R.id.changeCityTV).performClick();
        // The picker is started for a result, so it appears in the for-result queue with the
        // screen's request code.
        ShadowActivity.IntentForResult picker = shadowOf(news).getNextStartedActivityForResult();
        assertEquals(MainActivityNewDesign.PLACE_PICKER_REQUEST, picker.requestCode);
        assertEquals(PlaceAutocomplete.ACTION_PICK_PLACE, picker.intent.getAction());
        // The host's picker answers with the city the user chose.
        shadowOf(news).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra(PlaceAutocomplete.EXTRA_PLACE_NAME, "Ahmedabad"));
        android.view.MenuItem toolbarWeather = ((android.support.v7.widget.Toolbar) news.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_weather);
        // Both the home card and the toolbar weather item must show the new city's reading, here
        // 31°C for Ahmedabad, before the wait ends.
        assertTrue(AppDriver.settleUntil(10, () -> "Ahmedabad 31\u00B0C".equals(weatherShown(news)) && "31\u00B0C".contentEquals(toolbarWeather.getTitle())));
        // The chosen city is stored in WeatherController's preferences under "CITY".
        assertEquals("Ahmedabad", Helper.getPrefString(news, WeatherController.class.getName(), "CITY"));

        weatherCard(news).performClick();
        ShadowActivity.IntentForResult details = shadowOf(news).getNextStartedActivityForResult();
        assertEquals(WeatherDescription.class.getName(), details.intent.getComponent().getClassName());
        // Opening the weather details uses request code 111.
        assertEquals(111, details.requestCode);
    }

    /** The home grid's last row, the weather card, scrolled into view and laid out. */
    private static android.view.View weatherCard(MainActivityNewDesign news) {
        // The home RecyclerView is the parent of the row holding "View all"; its last adapter
        // position is the weather card.
        android.support.v7.widget.RecyclerView home = (android.support.v7.widget.RecyclerView) NewsScreenTest.row(news, "View all").getParent();
        // findViewByPosition returns null for rows that are not laid out, so the list is scrolled
        // to the last position first.
        home.scrollToPosition(home.getAdapter().getItemCount() - 1);
        // The returned list is not used; the call runs here so the scroll is laid out before the
        // row is looked up.
        NewsScreenTest.shown(news);
        return home.getLayoutManager().findViewByPosition(home.getAdapter().getItemCount() - 1);
    }

    private static String weatherShown(MainActivityNewDesign news) {
        android.view.View card = weatherCard(news);
        // Returns null while the card is not bound yet, so settleUntil keeps polling; otherwise it
        // returns e.g. "Delhi 18°C".
        return card == null || card.findViewById(R.id.city) == null ? null : ((android.widget.TextView) card.findViewById(R.id.city)).getText()
                + " " + ((android.widget.TextView) card.findViewById(R.id.tempTV)).getText();
    }

    private static void clickTickerText(MainActivityNewDesign news, String text) {
        ViewPager ticker = (ViewPager) news.findViewById(R.id.breakingNewsPager);
        // Only the pages the ViewPager has already created are searched; the first title that
        // matches exactly is clicked.
        for (int i = 0; i < ticker.getChildCount(); i++) {
            android.widget.TextView title = (android.widget.TextView) ticker.getChildAt(i).findViewById(R.id.titleName);
            if (title.getText().toString().equals(text)) {
                title.performClick();
                return;
            }
        }
        // Fails the test when no created page shows the text, for example when the ticker has not
        // yet built that page.
        throw new AssertionError("ticker shows no " + text);
    }
}
