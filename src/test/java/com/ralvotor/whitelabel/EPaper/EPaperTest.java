/*
 * Drives the e-paper screens under Robolectric. Each screen test starts from a fresh process
 * through AppDriver, picks a site config, launches the splash screen and follows the intent it
 * starts into HomeActivity. It then polls with AppDriver.settleUntil until asynchronous loading
 * has filled the pager. Small helpers find views by id, read their text, and click the nearest
 * ancestor with a click listener, returning the next intent the application shadow recorded; tests
 * build that intent as the next activity. The last two tests call SectionParser and SettingsConfig
 * directly, with no screen.
 */
package com.ralvotor.whitelabel.EPaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SearchView;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.viewerlib.activity.PdfViewerActivity;
import com.android.viewerlib.f.RequestManager;
import com.ralvotor.whitelabel.AppDriver;
import com.ralvotor.whitelabel.EPaper.coreClasses.SectionParser;
import com.ralvotor.whitelabel.EPaper.coreClasses.VolumeSection;
import com.ralvotor.whitelabel.EPaper.desgin.grid.HomeActivity;
import com.ralvotor.whitelabel.FeedActivities.MainActivityNewDesign;
import com.ralvotor.whitelabel.commonActivites.AppConfigSplashScreen;
import com.ralvotor.whitelabel.config.model.SettingsConfig;
import com.ralvotor.whitelabel.sandesh.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import apiserver.ApiStandIn;

/** The e-paper screens as the app reaches them when its config enables only the e-paper. */
@RunWith(RobolectricTestRunner.class)
public class EPaperTest {

    /**
     * Runs once, before the first test of the class, so ApiStandIn.start() is called only once
     * however many tests run.
     */
    @BeforeClass
    public static void startApi() throws Exception {
        ApiStandIn.start();
    }

    @Before
    public void newProcess() throws Exception {
        AppDriver.newProcess();
        // Static fields outlive a test in the same JVM, so this flag is cleared before every test;
        // otherwise its value would carry over from the previous one.
        HomeActivity.subscriptionPending = false;
        // Runs after newProcess so the viewer starts uninitialised in every test;
        // readInitialisesTheViewerAndOpensTheIssue relies on this to see the e-paper start set the
        // context.
        forgetViewer();
    }

    /** Forgets the viewer library's context, as in a process where it was not initialised yet. */
    private static void forgetViewer() throws Exception {
        // appContext is private, so it is reached by reflection. Passing null as the instance to
        // set works because the field is static.
        java.lang.reflect.Field viewerContext = com.android.viewerlib.AppConfig.class.getDeclaredField("appContext");
        viewerContext.setAccessible(true);
        viewerContext.set(null, null);
    }

    /** Starts the app with the e-paper-only config and opens the screen it routes to, once its sections show. */
    private static HomeActivity startEpaperHome() throws Exception {
        return startEpaperHomeController().get();
    }

    /**
     * Returns the controller rather than the activity so callers can drive its lifecycle, as
     * recreate() does in rebuiltHomeShowsTheSectionsGridsAgain.
     */
    private static ActivityController<HomeActivity> startEpaperHomeController() throws Exception {
        AppDriver.chooseSite("sandesh-epaper");
        // setup() runs create, start and resume. The splash screen then loads the config in the
        // background and starts the next activity, which awaitNextActivity waits for with 20 as
        // its limit.
        Robolectric.buildActivity(AppConfigSplashScreen.class).setup();
        Intent next = AppDriver.awaitNextActivity(20);
        // With only the e-paper enabled, the splash must route straight to HomeActivity.
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        // Building with the captured intent hands HomeActivity the extras the splash screen put in
        // it.
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, next).setup();
        ViewPager pager = (ViewPager) home.get().findViewById(R.id.pager);
        // Sections arrive asynchronously, so this polls until at least one title view exists
        // anywhere under the pager, and fails if none appears within the limit.
        assertTrue("sections shown", AppDriver.settleUntil(20, () -> !views(pager, R.id.title).isEmpty()));
        return home;
    }

    /**
     * Collects the root and every descendant with a matching id, depth first, so the result
     * follows layout order; tests use that order as position, with index 0 as the first title
     * shown. For a non-ViewGroup the loop condition is false at once, so a leaf only tests itself.
     */
    private static List<View> views(View view, int id) {
        List<View> out = new ArrayList<>();
        if (view.getId() == id) {
            out.add(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.addAll(views(((ViewGroup) view).getChildAt(i), id));
        }
        return out;
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /**
     * Climbs from the view to the nearest ancestor, or the view itself, that has a click listener,
     * since a row may hold its listener on a container. The loop has no other stop, so the view
     * must sit under such a listener.
     */
    private static Intent click(View view) {
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        // The application shadow returns null here if the click started no activity.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void epaperStartShowsSectionsAsGridsOfIssuesAndSubscribesOnce() throws Exception {
        AtomicInteger subscribes = new AtomicInteger();
        // Counts finished requests on the viewer library's shared queue whose URL ends with the
        // subscribe path. The listener is added before the app starts so that the first request is
        // not missed.
        RequestManager.getInstance(RuntimeEnvironment.getApplication()).getRequestQueue().addRequestFinishedListener(
                request -> subscribes.addAndGet(request.getUrl().endsWith("/whitelabel/subscribe/") ? 1 : 0));
        HomeActivity home = startEpaperHome();
        ViewPager pager = (ViewPager) home.findViewById(R.id.pager);

        // Both pages exist under the pager at once, so the title and date lists below hold views
        // from the first page followed by the second.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("Editions", pager.getAdapter().getPageTitle(0));
        List<View> titles = views(pager, R.id.title), dates = views(pager, R.id.date);
        assertEquals("Ahmedabad", text(titles.get(0)));
        assertEquals("Surat", text(titles.get(1)));
        assertEquals("Dec 18, 2026", text(dates.get(0)));
        List<View> thumbs = views(pager, R.id.iv_latest_vol_image);
        // Thumbnails load asynchronously; a BitmapDrawable in the first one means a downloaded
        // image has been set.
        assertTrue("thumbnails load", AppDriver.settleUntil(10,
                () -> ((ImageView) thumbs.get(0)).getDrawable() instanceof BitmapDrawable));

        assertTrue(AppDriver.settleUntil(10, () -> subscribes.get() == 1));
        pager.setCurrentItem(1);
        // A condition that is never true lets the loop run its full limit of 2. This gives any
        // second subscribe request time to finish before the count is checked again.
        AppDriver.settleUntil(2, () -> false);
        // After switching pages, the last title in tree order belongs to the page now shown.
        assertEquals("Dharmlok", text(views(pager, R.id.title).get(views(pager, R.id.title).size() - 1)));
        assertEquals("the guarded subscribe request is sent once", 1, subscribes.get());
    }

    /** A home rebuilt by the system (a configuration change or a process restore) shows each section's grid again. */
    @Test
    public void rebuiltHomeShowsTheSectionsGridsAgain() throws Exception {
        ActivityController<HomeActivity> home = startEpaperHomeController();
        // recreate() destroys the activity and builds a new one from its saved state, as the
        // system does on a configuration change. The new instance, reached through home.get(),
        // must load its sections again.
        home.recreate();
        assertTrue(AppDriver.settleUntil(20, () -> !views(home.get().findViewById(R.id.pager), R.id.title).isEmpty()));
    }

    @Test
    public void mainScreenEpaperItemOpensTheEpaperHome() throws Exception {
        // With both news and e-paper enabled, the splash goes to the news screen, where the
        // e-paper is reached from a menu item.
        AppDriver.chooseSite("sandesh-news-epaper");
        Robolectric.buildActivity(AppConfigSplashScreen.class).setup();
        Intent next = AppDriver.awaitNextActivity(20);
        MainActivityNewDesign main = Robolectric.buildActivity(MainActivityNewDesign.class, next).setup().get();
        assertTrue(shadowOf(main).getOptionsMenu().findItem(R.id.action_epaper).isVisible());

        shadowOf(main).clickMenuItem(R.id.action_epaper);
        Intent epaper = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, epaper).setup().get();
        // This config's e-paper home shows exactly three titles across its pager.
        assertTrue(AppDriver.settleUntil(20, () -> views(home.findViewById(R.id.pager), R.id.title).size() == 3));
    }

    @Test
    public void searchListsMatchingTitlesAndOpensTheTitlePage() throws Exception {
        HomeActivity home = startEpaperHome();
        MenuItem search = shadowOf(home).getOptionsMenu().findItem(R.id.search);
        assertFalse("search is offered only beyond 12 titles", search.isVisible());

        ((SearchView) MenuItemCompat.getActionView(search)).setQuery("surat", false);
        ListView results = (ListView) home.findViewById(R.id.searchResult);
        // ListView rows exist only after layout; populateItems lays them out so getChildAt(0)
        // returns the first row.
        shadowOf(results).populateItems();
        // The lowercase query yields a single result, and clicking it carries title id 102 in the
        // title_id extra.
        assertEquals(1, results.getAdapter().getCount());
        results.performItemClick(results.getChildAt(0), 0, 0);
        Intent titlePage = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();

        assertEquals(TitleDescriptionActivity.class.getName(), titlePage.getComponent().getClassName());
        assertEquals("102", titlePage.getStringExtra("title_id"));
    }

    @Test
    public void titlePageShowsDescriptionAndIssues() throws Exception {
        HomeActivity home = startEpaperHome();
        // click() finds the thumbnail's clickable ancestor, and the intent it returns is built as
        // the title page.
        Intent titlePage = click(views(home.findViewById(R.id.pager), R.id.iv_latest_vol_image).get(0));
        Activity page = Robolectric.buildActivity(TitleDescriptionActivity.class, titlePage).setup().get();

        assertEquals("Front page: winter session opens.", text(page.findViewById(R.id.description)));
        ListView issues = (ListView) page.findViewById(R.id.issuesList);
        // The description is set at once, but the issue list loads later, so its count is polled
        // until it reaches 3.
        assertTrue(AppDriver.settleUntil(10, () -> issues.getAdapter().getCount() == 3));
        shadowOf(issues).populateItems();
        // startsWith allows further text after the date on the second row.
        assertTrue(text(views(issues, R.id.date).get(1)).startsWith("Dec 17, 2026"));
    }

    @Test
    public void readInitialisesTheViewerAndOpensTheIssue() throws Exception {
        HomeActivity home = startEpaperHome();
        assertNotNull("the e-paper start initialises the viewer", com.android.viewerlib.AppConfig.getContext());
        // The viewer context is cleared here so that the read click below must set it again by
        // itself.
        forgetViewer();

        // Index 1 is the read button of the second title in tree order; its issue id is 5202.
        Intent viewer = click(views(home.findViewById(R.id.pager), R.id.readButton).get(1));

        assertNotNull(com.android.viewerlib.AppConfig.getContext());
        assertEquals(PdfViewerActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals("5202", viewer.getStringExtra("volume_id"));
    }

    /** "Read" on a listed issue (Surat, 18 December: 8 pages) opens it in the PDF reader with its pages. */
    @Test
    public void readOpensTheListedIssueWithItsPagesInTheReader() throws Exception {
        HomeActivity home = startEpaperHome();
        AppDriver.installRenderer();
        Intent open = click(views(home.findViewById(R.id.pager), R.id.readButton).get(1));

        PdfViewerActivity viewer = Robolectric.buildActivity(PdfViewerActivity.class, open).setup().get();
        // downloadedPages is static and null until pages begin to arrive, hence the null check.
        // The poll ends once all 8 pages are stored.
        assertTrue("all pages stored", AppDriver.settleUntil(30, () -> com.android.viewerlib.core.CurrentVolume.downloadedPages != null
                && com.android.viewerlib.core.CurrentVolume.downloadedPages.size() == 8));
        assertEquals("1 / 8", text(viewer.findViewById(com.android.viewerlib.R.id.pv_page_number)));
        AppDriver.newViewerProcess();
    }

    /** The issue read from the grid is named in the reader and listed by its name in the last-read list, which reopens it. */
    @Test
    public void readIssueIsNamedInTheReaderAndListedInLastRead() throws Exception {
        HomeActivity home = startEpaperHome();
        AppDriver.installRenderer();
        Intent read = click(views(home.findViewById(R.id.pager), R.id.readButton).get(0));
        ActivityController<PdfViewerActivity> viewer = Robolectric.buildActivity(PdfViewerActivity.class, read).setup();
        assertEquals("Sandesh Ahmedabad Edition", text(viewer.get().findViewById(com.android.viewerlib.R.id.pv_title)));
        // The reader is taken through the rest of its lifecycle before the last-read list is
        // opened, which must then list the issue.
        viewer.pause().stop().destroy();

        shadowOf(home).clickMenuItem(R.id.action_lastRead);
        Intent lastRead = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity list = Robolectric.buildActivity(LastReadActivity.class, lastRead).setup().get();
        ListView items = (ListView) list.findViewById(R.id.lastReadList);
        shadowOf(items).populateItems();
        // The row shows a shorter name than the reader title: the place and the day.
        assertEquals("Ahmedabad, 18 December", text(items.getChildAt(0)));

        shadowOf(items).performItemClick(0);
        Intent again = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PdfViewerActivity.class.getName(), again.getComponent().getClassName());
        // The row reopens the same issue, 5103, that the first read button opened.
        assertEquals("5103", again.getStringExtra("volume_id"));
        AppDriver.newViewerProcess();
    }

    @Test
    public void sectionParsingRules() throws Exception {
        // Covers two accepted shapes of data: an array of sections, and an object holding a
        // sections array. A false status or text that is not JSON yields null rather than an empty
        // list.
        ArrayList<VolumeSection> sections = new SectionParser("{\"status\":true,\"data\":[{\"name\":\"Editions\",\"titles\":"
                + "[{\"title_id\":\"1\",\"name\":\"A\",\"volume_id\":\"9\",\"published\":\"2026-12-18 05:00:00\"}]},"
                + "{\"name\":\"Supplements\",\"titles\":[],\"subsections\":[{\"name\":\"Weekly\",\"titles\":[{\"title\":\"B\"}]}]}]}")
                .getSections();
        assertEquals(2, sections.size());
        assertEquals("9", sections.get(0).getTitles().get(0).getVolumeId());
        // A title takes its page title from the name of the section it sits in.
        assertEquals("Editions", sections.get(0).getTitles().get(0).getPageTitle());
        // A section without a subsections key gets null, not an empty list.
        assertNull(sections.get(0).getSubSections());
        assertEquals("Weekly", sections.get(1).getSubSections().get(0).getTitle());
        assertEquals("B", sections.get(1).getSubSections().get(0).getTitles().get(0).getTitle());

        assertEquals(1, new SectionParser("{\"status\":true,\"data\":{\"sections\":[{\"name\":\"X\"}]}}").getSections().size());
        assertNull(new SectionParser("{\"status\":false,\"data\":[]}").getSections());
        assertNull(new SectionParser("not json").getSections());
    }

    @Test
    public void titlePrefixAndSuffixToRemoveComeFromSettingsAndDefaultToEmpty() throws Exception {
        // The settings prefix and suffix are stripped from an edition name by plain replace,
        // leaving only the place. With neither key present, the name comes back unchanged.
        SettingsConfig set = new SettingsConfig(RuntimeEnvironment.getApplication(),
                new JSONObject("{\"prefix\":\"Sandesh \",\"suffix\":\" Edition\"}"));
        assertEquals("Surat", "Sandesh Surat Edition".replace(set.titlePrefix, "").replace(set.titleSuffix, ""));
        SettingsConfig none = new SettingsConfig(RuntimeEnvironment.getApplication(), new JSONObject("{}"));
        assertEquals("Sandesh Surat Edition", "Sandesh Surat Edition".replace(none.titlePrefix, "").replace(none.titleSuffix, ""));
    }
}
