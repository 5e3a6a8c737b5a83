/*
 * Drives PdfViewerActivity under Robolectric against the ApiServer process that ApiStandIn starts.
 * Each test opens a volume through AppConfig.openVolume with the renderer installed and waits with
 * AppDriver.settleUntil for pages or the adapter. It then works the reader's controls and checks
 * the resulting views, toasts, dialogs, receivers and started intents. Static state such as
 * CurrentVolume.downloadedPages outlives a test, so the @Before and @After hooks call
 * AppDriver.newViewerProcess around every test. Two helpers find a page's Scrollable and replay
 * taps at fractions of a page until an activity starts.
 */
package com.android.viewerlib.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.viewerlib.AppConfig;
import com.android.viewerlib.clips.ClipsActivity;
import com.etsy.android.grid.StaggeredGridView;
import com.android.viewerlib.R;
import com.android.viewerlib.constants.BroadcastActions;
import com.android.viewerlib.core.CurrentVolume;
import com.android.viewerlib.downloadmanager.BestFitDownloader;
import com.android.viewerlib.pages.PageView;
import com.android.viewerlib.pages.PdfPageContainer;
import com.android.viewerlib.pages.PluginView;
import com.android.viewerlib.pages.Scrollable;
import com.android.viewerlib.serviceManager.DBDownloadService;
import com.android.viewerlib.utility.AnalyticsTracker;
import com.android.viewerlib.utility.LastReadDocument;
import com.android.viewerlib.utility.PageViewport;
import com.ralvotor.whitelabel.AppDriver;
import com.ralvotor.whitelabel.other.share.Helper;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import apiserver.ApiStandIn;

/** The PDF reader as the e-paper "read" button opens it, against the API stand-in's volume 101 (3 pages). */
@RunWith(RobolectricTestRunner.class)
public class PdfViewerTest {

    @BeforeClass
    public static void startApi() throws Exception {
        ApiStandIn.start();
    }

    @Before
    public void newProcess() throws Exception {
        // Resets AppDriver's process and viewer state and stores the e-paper config before the
        // viewer is initialised, so each test starts without another test's open volume.
        AppDriver.newProcess();
        AppDriver.newViewerProcess();
        AppDriver.storeEpaperConfig();
        Helper.initViewer(RuntimeEnvironment.getApplication());
    }

    /** The next test class starts without this class's open volume, as a new process would. */
    @After
    public void endProcess() throws Exception {
        AppDriver.newViewerProcess();
    }

    /** The volume opens through AppConfig.openVolume (the renderer present), its pages download and swipe. */
    private PdfViewerActivity open(String volumeId) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Installing the renderer first makes openVolume start PdfViewerActivity directly rather
        // than handing off to the image reader.
        AppDriver.installRenderer();
        AppConfig.getInstance().openVolume(app, "pdf", volumeId, false);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(PdfViewerActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(PdfViewerActivity.class, next).setup().get();
    }

    /** Under native graphics, so that the seek preview decodes the page's stored thumbnail (the stand-in's 8x10 thumb.png). */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void openIssueDownloadsPagesSwipesAndSeeks() throws Exception {

        PdfViewerActivity viewer = open("101");
        // CurrentVolume.downloadedPages is static and grows as pages are stored; three entries
        // mean every page of volume 101 has arrived.
        assertTrue("all pages stored", AppDriver.settleUntil(30,
                () -> CurrentVolume.downloadedPages != null && CurrentVolume.downloadedPages.size() == 3));
        TextView label = (TextView) viewer.findViewById(R.id.pv_page_number);
        ViewPager pager = (ViewPager) viewer.findViewById(R.id.pv_pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("1 / 3", label.getText().toString());
        // Page availability is also checked through BestFitDownloader, apart from what the pager
        // shows.
        assertTrue(BestFitDownloader.isPageAvailable(viewer.appContext, 2));

        pager.setCurrentItem(1);
        AppDriver.settleUntil(1, () -> false);
        assertEquals("2 / 3", label.getText().toString());

        SeekBar seek = (SeekBar) viewer.findViewById(R.id.pv_seekbar);
        // Progress 2 is the third page. The preview reads "Page 3" and shows the stored thumbnail
        // decoded at its 8 by 10 size, and the label also moves to "3 / 3".
        seek.setProgress(2);
        assertEquals("Page 3", ((TextView) viewer.findViewById(R.id.pv_preview_text)).getText().toString());
        Drawable preview = ((ImageView) viewer.findViewById(R.id.pv_preview_image)).getDrawable();
        assertTrue("the page's thumbnail previews", preview instanceof BitmapDrawable);
        Bitmap thumb = ((BitmapDrawable) preview).getBitmap();
        assertEquals("8x10", thumb.getWidth() + "x" + thumb.getHeight());
        assertEquals("3 / 3", label.getText().toString());
    }

    /** The page shown fetches its plugins; a tap in a gallery plugin's box opens its images (volume 101's page 3). */
    @Test
    public void shownPageFetchesItsPluginsAndATapOpensItsGallery() throws Exception {
        PdfViewerActivity viewer = open("101");
        ViewPager pager = (ViewPager) viewer.findViewById(R.id.pv_pager);
        assertTrue(AppDriver.settleUntil(30, () -> CurrentVolume.downloadedPages != null && CurrentVolume.downloadedPages.size() == 3));
        // Index 2 is page 3, whose gallery plugin box is tapped at 30% of the page width and 20%
        // of its height.
        pager.setCurrentItem(2);
        Intent gallery = tapUntilStarted(pager, 3, 0.3f, 0.2f);
        assertEquals(GalleryActivity.class.getName(), gallery.getComponent().getClassName());
        GalleryActivity images = Robolectric.buildActivity(GalleryActivity.class, gallery).setup().get();
        // The gallery receives the plugin's two images.
        assertEquals(2, ((ViewPager) images.findViewById(R.id.clipPager)).getAdapter().getCount());

        // Each page shows its image under one plugin layer after the plugin broadcasts, and a page swiped out stops listening.
        for (int i = 0; i < pager.getChildCount(); i++) {
            Scrollable reader = scrollable(pager.getChildAt(i));
            android.view.ViewGroup page = reader == null ? null : (android.view.ViewGroup) reader.getChildAt(0);
            // A pager child without a Scrollable is skipped. Otherwise the Scrollable's first
            // child is the page: its first child is the page image, and it may hold at most one
            // PluginView, so repeated plugin broadcasts must not stack layers.
            assertTrue("the page image shows", page == null || ((ImageView) page.getChildAt(0)).getDrawable() != null);
            int layers = 0;
            for (int j = 0; page != null && j < page.getChildCount(); j++) {
                layers += page.getChildAt(j) instanceof PluginView ? 1 : 0;
            }
            assertTrue("one plugin layer", layers <= 1);
        }
        pager.setCurrentItem(0);
        AppDriver.settleUntil(1, () -> false);
        int pages = 0;
        for (int i = 0; i < pager.getChildCount(); i++) {
            pages += scrollable(pager.getChildAt(i)) == null ? 0 : 1;
        }
        // Receivers are counted by class only. After moving to index 0 and settling, each page the
        // pager still holds keeps one PluginDownloadReceiver and dropped pages keep none, so two
        // held pages must mean exactly two registered receivers.
        assertEquals(pages, shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .filter(r -> r.getBroadcastReceiver() instanceof PageView.PluginDownloadReceiver).count());
    }

    /** The app config's viewer analytics id starts the viewer's tracker: the reader's page hits reach the analytics log. */
    @Test
    public void readerPageHitsReachTheAnalyticsLogUnderTheConfigsViewerId() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A new process has no tracker yet.
        for (String tracker : new String[]{"clientTracker", "masterTracker"}) {
            // getDeclaredField and setAccessible let the test clear the field whatever its access,
            // and set(null, null) works because the field is static. As a result, the trackers
            // seen below come from the initViewer call that follows.
            java.lang.reflect.Field f = AnalyticsTracker.class.getDeclaredField(tracker);
            f.setAccessible(true);
            f.set(null, null);
        }
        Helper.initViewer(app);

        PdfViewerActivity viewer = open("101");
        assertTrue(AppDriver.settleUntil(30, () -> viewer.pagerAdapter != null));
        // ShadowLog captures the lines logged under the GAv4 tag; one of them must be a hit under
        // the expected id that carries the pdfViewer page-change event.
        assertTrue(ShadowLog.getLogsForTag("GAv4").stream().anyMatch(
                hit -> hit.msg.startsWith("hit UA-VIEWER-7 ") && hit.msg.contains("viewer_page_change : pdfViewer")));
    }

    /** Taps the page at the given fractions of its width and height until the tap starts an activity. */
    private static Intent tapUntilStarted(ViewPager pager, int pageNum, float fx, float fy) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Each settle round taps again, so a tap that starts nothing is simply repeated. The loop
        // stops once an activity is waiting; peek leaves that activity in place for
        // getNextStartedActivity below.
        assertTrue("the tap is followed", AppDriver.settleUntil(10, () -> {
            for (int i = 0; i < pager.getChildCount(); i++) {
                // Every pager child is cast to PdfPageContainer, so the pager must hold only
                // those; only the child whose pageNum matches is tapped.
                PdfPageContainer page = (PdfPageContainer) pager.getChildAt(i);
                Scrollable reader = page.pageNum == pageNum ? scrollable(page) : null;
                if (reader != null) {
                    // The page is centred vertically on the screen. With a screen 800 high and a
                    // page 600 high, top is 100, and fy 0.2 maps to y = 120 + 100 - scrollY; a
                    // page taller than the screen gives top 0.
                    float top = Math.max(0, (app.getResources().getDisplayMetrics().heightPixels - PageViewport.pageHeight) / 2);
                    // Subtracting PageViewport's scroll offsets turns the page fractions into
                    // coordinates on the scrolled page.
                    reader.onSingleTapUp(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP,
                            fx * PageViewport.pageWidth - PageViewport.scrollX, fy * PageViewport.pageHeight + top - PageViewport.scrollY, 0));
                }
            }
            return shadowOf(app).peekNextStartedActivity() != null;
        }));
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Searches depth first and returns the view itself if it is a Scrollable, otherwise the first
     * Scrollable among its descendants in child order, or null when there is none.
     */
    private static Scrollable scrollable(android.view.View view) {
        if (view instanceof Scrollable) {
            return (Scrollable) view;
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            Scrollable found = scrollable(((android.view.ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void reopeningGoesBackToTheLastReadPage() throws Exception {
        PdfViewerActivity viewer = open("101");
        AppDriver.settleUntil(30, () -> viewer.pagerAdapter != null);
        ((ViewPager) viewer.findViewById(R.id.pv_pager)).setCurrentItem(2);
        // The condition never holds, so the result is ignored; the settling lets the page change
        // be recorded before finish().
        AppDriver.settleUntil(1, () -> false);
        viewer.finish();
        // Index 2 is stored as last-read page 3, so the stored page is one-based; only the volume
        // id is passed to the lookup.
        assertEquals(3, LastReadDocument.create("101", null, null, null, null, null, null, null).getLastReadPage());

        PdfViewerActivity again = open("101");
        TextView label = (TextView) again.findViewById(R.id.pv_page_number);
        // The reopened reader must restore page 3 by itself, shown as "3 / 3".
        assertTrue(AppDriver.settleUntil(30, () -> "3 / 3".equals(label.getText().toString())));
    }

    @Test
    public void lightVersionOpensTheImageReaderAtTheCurrentPage() throws Exception {
        PdfViewerActivity viewer = open("101");
        assertTrue(AppDriver.settleUntil(30, () -> viewer.pagerAdapter != null));
        ((ViewPager) viewer.findViewById(R.id.pv_pager)).setCurrentItem(2);
        viewer.findViewById(R.id.pv_light).performClick();
        // Switching to light first warns that pages won't be kept for offline reading, then starts
        // ImageViewerActivity, which must open at index 2, page 3.
        assertEquals("Pages will not be downloaded for offline reading in light version ", ShadowToast.getTextOfLatestToast());
        Intent light = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ImageViewerActivity.class.getName(), light.getComponent().getClassName());

        ImageViewerActivity image = Robolectric.buildActivity(ImageViewerActivity.class, light).setup().get();
        TextView label = (TextView) image.findViewById(R.id.iv_page_number);
        assertTrue(AppDriver.settleUntil(20, () -> "3 / 3".equals(label.getText().toString())));
    }

    @Test
    public void messageBoxOnItsBroadcastClosesOnOkAndOpensTheIssue() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // VIEWER_SHOW_MSG_DIALOG with a volume_id extra starts Dialog_MsgBoxActivity;
        // awaitNextActivity collects the started intent.
        app.sendBroadcast(new Intent(BroadcastActions.VIEWER_SHOW_MSG_DIALOG).putExtra("volume_id", "101"));
        Intent box = AppDriver.awaitNextActivity(2);
        assertEquals(Dialog_MsgBoxActivity.class.getName(), box.getComponent().getClassName());

        Dialog_MsgBoxActivity first = Robolectric.buildActivity(Dialog_MsgBoxActivity.class, box).setup().get();
        // The positive button only closes the box.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(AppDriver.settleUntil(1, first::isFinishing));

        // A second box is built from the same intent so the negative path starts fresh; that path
        // opens PdfViewerActivity with the same volume_id and finishes the box.
        Dialog_MsgBoxActivity second = Robolectric.buildActivity(Dialog_MsgBoxActivity.class, box).setup().get();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Intent open = AppDriver.awaitNextActivity(1);
        assertEquals(PdfViewerActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("101", open.getStringExtra("volume_id"));
        assertTrue(second.isFinishing());
    }

    /** The options: share (mail text carries the issue link), shelf refused to the signed-out, issue report, clips. */
    @Test
    public void optionsShareReportClipsAndShelfNeedsLogin() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PdfViewerActivity viewer = open("101");
        assertTrue(AppDriver.settleUntil(30, () -> viewer.pagerAdapter != null));

        viewer.findViewById(R.id.pv_share).performClick();
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The mail text also serves as the assertion message, so a failure shows it; the text must
        // carry the issue's link built from id 101.
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT), mail.getStringExtra(Intent.EXTRA_TEXT).contains("https://www.publisher.example/r/101"));

        viewer.findViewById(R.id.pv_add_to_shelf).performClick();
        // Signed out, add-to-shelf shows a toast and a login alert instead of adding.
        assertEquals("Sorry, you are not logged in.", ShadowToast.getTextOfLatestToast());
        assertEquals("Please login to continue reading.", String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));

        viewer.findViewById(R.id.pv_found_issue).performClick();
        // Fragment transactions are committed asynchronously; executing them here lets
        // issueDialog.isAdded() report the dialog that was shown.
        viewer.getFragmentManager().executePendingTransactions();
        assertTrue(viewer.issueDialog.isAdded());

        viewer.findViewById(R.id.pv_clips).performClick();
        Intent clips = shadowOf(app).getNextStartedActivity();
        assertEquals("com.android.viewerlib.clips.ClipsActivity", clips.getComponent().getClassName());
        assertEquals("101", clips.getStringExtra("v_id"));
    }

    /**
     * Volume 103's PDF list names pages 1-2 of its 3: back from the light reader (3 pages of page meta) the
     * HD reader shows 3 pages, and page 3, without a PDF, is locked: touch and seek are refused and say so.
     */
    @Test
    public void pageWithoutAPdfIsLockedAndRefusesTouchAndSeek() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PdfViewerActivity viewer = open("103");
        assertTrue(AppDriver.settleUntil(30, () -> viewer.pagerAdapter != null));
        // Before the light switch, volume 103 opens with only the two pages that its PDF list
        // names.
        assertEquals(2, viewer.pagerAdapter.getCount());
        viewer.findViewById(R.id.pv_light).performClick();
        ImageViewerActivity light = Robolectric.buildActivity(ImageViewerActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        assertTrue(AppDriver.settleUntil(20, () -> ((ViewPager) light.findViewById(R.id.iv_pager)).getAdapter() != null));
        // The HD reader started from the light reader lists three pages, the third without a PDF.
        light.findViewById(R.id.iv_hd).performClick();

        PdfViewerActivity hd = Robolectric.buildActivity(PdfViewerActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        ViewPager pager = (ViewPager) hd.findViewById(R.id.pv_pager);
        assertEquals(3, pager.getAdapter().getCount());
        pager.setCurrentItem(1);
        // lockState follows the current page: index 1 is page 2, which has a PDF, and index 2 is
        // page 3, which has none.
        assertEquals("UnLock", hd.lockState);
        pager.setCurrentItem(2);
        assertEquals("Lock", hd.lockState);
        // A touch on the locked page is consumed (dispatch returns true) and answered with a toast
        // instead of reaching the page.
        assertTrue(pager.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0)));
        assertEquals("This page is not available.", ShadowToast.getTextOfLatestToast());

        // Clearing the toasts makes the next check prove that the seek refusal raised its own
        // toast.
        ShadowToast.reset();
        SeekBar seek = (SeekBar) hd.findViewById(R.id.pv_seekbar);
        seek.setProgress(0);
        // setProgress alone does not call onStopTrackingTouch, so the listener is called directly;
        // the reader then puts the progress back to 2 and keeps the pager on index 2.
        shadowOf(seek).getOnSeekBarChangeListener().onStopTrackingTouch(seek);
        assertEquals(2, seek.getProgress());
        assertEquals(2, pager.getCurrentItem());
        assertEquals("This page is not available.", ShadowToast.getTextOfLatestToast());
    }

    /** The options menu's download toggle stops the download of volume 503 (its pages never arrive); resuming queues it again. */
    @Test
    public void downloadToggleStopsAndResumeQueuesTheIssue() throws Exception {
        PdfViewerActivity viewer = open("503");
        TextView toggle = (TextView) viewer.findViewById(R.id.pv_download_toggle);
        // The download toggle sits in the options menu opened by pv_more.
        viewer.findViewById(R.id.pv_more).performClick();
        assertEquals(android.view.View.VISIBLE, viewer.findViewById(R.id.pv_options_menu).getVisibility());
        assertEquals("Stop Download", toggle.getText().toString());
        toggle.performClick();
        assertEquals("Downloading has been stopped.", ShadowToast.getTextOfLatestToast());
        assertEquals("Resume Download", toggle.getText().toString());

        // As the download service marks a volume it has done with.
        new DBDownloadService().markProcessed("503");
        toggle.performClick();
        assertEquals("Stop Download", toggle.getText().toString());
        // Because 503 was marked processed just before, finding it first among the unprocessed
        // rows shows that resuming queued it again.
        Cursor queued = new DBDownloadService().getUnprocessed();
        assertEquals("503", queued.getString(queued.getColumnIndex("vid")));
        queued.close();
    }

    /** With rating on, leaving the first page shows the rate prompt once; "rate" opens the store page. */
    @Test
    public void ratePromptShowsOnceOnLeavingTheFirstPage() throws Exception {
        AppConfig.getInstance().setRatingEnabled(true);
        PdfViewerActivity viewer = open("101");
        // Both the adapter and viewerMode must be set before the page change is made.
        assertTrue(AppDriver.settleUntil(30, () -> viewer.pagerAdapter != null && viewer.viewerMode != null));
        ViewPager pager = (ViewPager) viewer.findViewById(R.id.pv_pager);
        pager.setCurrentItem(1);
        android.app.Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        prompt.findViewById(R.id.tv_rate).performClick();
        Intent market = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The rate button opens the store's market details URI for this package.
        assertEquals("market://details?id=" + viewer.getPackageName(), market.getDataString());

        pager.setCurrentItem(2);
        // Moving to a later page shows no new dialog; the latest one is still the first prompt.
        assertEquals(prompt, ShadowDialog.getLatestDialog());
    }

    /** A clip captured from a page by a signed-in reader is saved at the stand-in and listed with the issue's clips. */
    @Test
    public void capturedClipIsSavedAndListedWithTheIssuesClips() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Signing in comes before opening, so the reader starts signed in.
        AppDriver.signInToViewer("sk-reader-7");
        PdfViewerActivity viewer = open("101");
        assertTrue(AppDriver.settleUntil(30, () -> CurrentVolume.downloadedPages != null && CurrentVolume.downloadedPages.size() == 3));

        viewer.findViewById(R.id.pv_clip).performClick();
        // A width above zero means the selection overlay has been laid out and can be captured.
        assertTrue("the selection shows", AppDriver.settleUntil(2, () -> viewer.findViewById(R.id.pv_clip_selection).getWidth() > 0));
        viewer.findViewById(R.id.pv_clip_capture).performClick();
        // The capture is confirmed by the "Clip saved." toast once the save completes.
        assertTrue(AppDriver.settleUntil(10, () -> "Clip saved.".equals(ShadowToast.getTextOfLatestToast())));

        viewer.findViewById(R.id.pv_clips).performClick();
        ClipsActivity clips = Robolectric.buildActivity(ClipsActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        StaggeredGridView grid = (StaggeredGridView) clips.findViewById(R.id.gvIssues);
        // The issue's clip grid must settle to a single child, the clip saved above.
        assertTrue("the saved clip is listed", AppDriver.settleUntil(10, () -> grid.getAdapter() != null && grid.getChildCount() == 1));
    }
}
