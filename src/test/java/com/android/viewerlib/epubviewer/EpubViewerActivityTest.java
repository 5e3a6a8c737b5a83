package com.android.viewerlib.epubviewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.viewerlib.AppConfig;
import com.android.viewerlib.R;
import com.ralvotor.whitelabel.AppDriver;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;

import apiserver.ApiStandIn;

/** The ePub reader: the book downloads from the stand-in, its pages are built into one HTML page; next, previous and the contents move through it. */
@RunWith(RobolectricTestRunner.class)
public class EpubViewerActivityTest {

    /**
     * The method is static and runs once before any test, so all tests share one running API.
     */
    @BeforeClass
    public static void startApi() throws Exception {
        ApiStandIn.start();
    }

    @Before
    public void newProcess() throws Exception {
        AppDriver.newProcess();
        AppDriver.newViewerDatabase();
        AppConfig.initialize(RuntimeEnvironment.getApplication());
    }

    /** Book 601 as AppConfig.openVolume("epub") opens it, once its first page is loaded. */
    private static EpubViewerActivity openBook(Application app) throws Exception {
        AppConfig.getInstance().openVolume(app, "epub", "601", false);
        EpubViewerActivity reader = Robolectric.buildActivity(EpubViewerActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        WebView web = (WebView) reader.findViewById(R.id.wb_epubdata);
        assertTrue(AppDriver.settleUntil(15, () -> String.valueOf(shadowOf(web).getLastLoadedUrl()).startsWith("file://")));
        return reader;
    }

    @Test
    public void opensABookOnItsFirstChapterAndNextMovesOn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppConfig.getInstance().openVolume(app, "epub", "601", false);
        Intent open = shadowOf(app).getNextStartedActivity();
        EpubViewerActivity reader = Robolectric.buildActivity(EpubViewerActivity.class, open).setup().get();
        WebView web = (WebView) reader.findViewById(R.id.wb_epubdata);
        assertTrue(AppDriver.settleUntil(15, () -> String.valueOf(shadowOf(web).getLastLoadedUrl()).startsWith("file://")));

        String html = new String(Files.readAllBytes(Paths.get(shadowOf(web).getLastLoadedUrl().substring("file://".length()))), "UTF-8");
        assertTrue(html.contains("<div id='ch1html__'><h1>The Harbour</h1>"));
        assertTrue(html.contains("<div id='ch3html__'>"));
        assertEquals(3, EpubViewerActivity.pages.size());

        reader.findViewById(R.id.ep_next).performClick();
        // Next moves from chapter 1 to the "#ch2html__" anchor, and previous brings it back to
        // "#ch1html__".
        assertEquals("javascript:(function(){window.location.href='#ch2html__'})();", shadowOf(web).getLastLoadedUrl());
        reader.findViewById(R.id.ep_previous).performClick();
        assertEquals("javascript:(function(){window.location.href='#ch1html__'})();", shadowOf(web).getLastLoadedUrl());

        // Dragging the page slider to its end names the chapter there, not the one being read.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        SeekBar slider = (SeekBar) reader.findViewById(R.id.sb_readingstatus);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        float y = slider.getHeight() / 2f;
        // Touch points are taken from the slider's width and height; the move goes to its right
        // edge, the last chapter, so the title shows "The Return" though chapter 1 is being read.
        slider.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, slider.getWidth() / 2f, y, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, slider.getWidth(), y, 0));
        assertEquals("The Return", ((TextView) reader.findViewById(R.id.tv_title)).getText().toString());
    }

    /** A book the server does not know: its error answer makes the reader say so and close. */
    @Test
    public void anUnknownBookSaysUnableToDownload() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppConfig.getInstance().openVolume(app, "epub", "999", false);
        EpubViewerActivity reader = Robolectric.buildActivity(EpubViewerActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // Book "999" gets an error answer, so the test waits for the reader to finish and then
        // checks the toast.
        assertTrue(AppDriver.settleUntil(15, reader::isFinishing));
        assertEquals("Unable to Download!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void contentsListTheChaptersAndATapOpensOne() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppConfig.getInstance().openVolume(app, "epub", "601", false);
        org.robolectric.android.controller.ActivityController<EpubViewerActivity> controller =
                Robolectric.buildActivity(EpubViewerActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        EpubViewerActivity reader = controller.get();
        WebView web = (WebView) reader.findViewById(R.id.wb_epubdata);
        assertTrue(AppDriver.settleUntil(15, () -> String.valueOf(shadowOf(web).getLastLoadedUrl()).startsWith("file://")));

        reader.findViewById(R.id.ep_chapters).performClick();
        // The contents screen is started for a result; its intent is taken so the reply can be
        // handed back later.
        Intent contents = shadowOf(reader).getNextStartedActivityForResult().intent;
        EpubChapterListActivity list = Robolectric.buildActivity(EpubChapterListActivity.class, contents).setup().get();
        ListView chapters = (ListView) list.findViewById(R.id.ep_list);
        assertEquals(3, chapters.getAdapter().getCount());
        // The adapter's items are the chapter titles as plain strings, with the second chapter at
        // index 1.
        assertEquals("The Storm", chapters.getAdapter().getItem(1));
        shadowOf(chapters).performItemClick(2);
        assertTrue(list.isFinishing());

        // Tapping index 2 finished the list; passing its result back makes the reader jump to
        // "#ch3html__".
        shadowOf(reader).receiveResult(contents, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        assertEquals("javascript:(function(){window.location.href='#ch3html__'})();", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void aBookmarkAddedWithANoteIsListedAndKept() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        EpubViewerActivity reader = openBook(app);
        WebView web = (WebView) reader.findViewById(R.id.wb_epubdata);
        // Full progress is reported before bookmarking, on the same page the reader has loaded.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);

        reader.findViewById(R.id.ep_bookmark).performClick();
        // The first item of the bookmark dialog leads to the naming dialog, taken as the latest
        // dialog.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        android.app.Dialog name = ShadowDialog.getLatestDialog();
        ((EditText) name.findViewById(R.id.ep_bookmark_name)).setText("Storm scene");
        name.findViewById(R.id.ep_bookmark_save).performClick();
        // Bookmarks reach the page as a javascript: URL assigning a bookmarks array, the first
        // with id "bookmark__0".
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("javascript:bookmarks=[{\"id\":\"bookmark__0\""));

        reader.findViewById(R.id.ep_bookmarks).performClick();
        Intent listed = shadowOf(reader).getNextStartedActivityForResult().intent;
        EpubBookMarkDisplayActivity list = Robolectric.buildActivity(EpubBookMarkDisplayActivity.class, listed).setup().get();
        ListView rows = (ListView) list.findViewById(R.id.ep_list);
        assertEquals(1, rows.getAdapter().getCount());
        // The row is built straight from the adapter's getView, and its name is read from
        // android.R.id.text1.
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals("Storm scene", ((TextView) row.findViewById(android.R.id.text1)).getText().toString());
        // BookmarkStore is opened by the volume as the int 601, and its saved list must hold the
        // one bookmark.
        assertEquals(1, new BookmarkStore(reader, 601).readBookmarks().size());
    }

    @Test
    public void theIndicatorShowsABookmarkedPageAndTheListRemovesItAfterConfirm() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        EpubViewerActivity reader = openBook(app);
        WebView web = (WebView) reader.findViewById(R.id.wb_epubdata);
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        reader.findViewById(R.id.ep_bookmark).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // The bookmark is saved without a name; the indicator below must still turn visible.
        ShadowDialog.getLatestDialog().findViewById(R.id.ep_bookmark_save).performClick();
        View indicator = reader.findViewById(R.id.iv_bookmarked);
        assertTrue(AppDriver.settleUntil(5, () -> indicator.getVisibility() == View.VISIBLE));

        reader.findViewById(R.id.ep_bookmarks).performClick();
        Intent listed = shadowOf(reader).getNextStartedActivityForResult().intent;
        EpubBookMarkDisplayActivity list = Robolectric.buildActivity(EpubBookMarkDisplayActivity.class, listed).setup().get();
        ListView rows = (ListView) list.findViewById(R.id.ep_list);
        // The long press is sent through the list's listener, and on this dialog the negative
        // button confirms removal.
        rows.getOnItemLongClickListener().onItemLongClick(rows, null, 0, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
        assertTrue(AppDriver.settleUntil(2, () -> rows.getAdapter().getCount() == 0));
        // Back makes the list return its result, which the reader receives before the store and
        // indicator are checked.
        list.onBackPressed();
        shadowOf(reader).receiveResult(listed, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        assertEquals(0, new BookmarkStore(reader, 601).readBookmarks().size());
        assertTrue(AppDriver.settleUntil(5, () -> indicator.getVisibility() == View.INVISIBLE));
    }

    @Test
    public void addToShelfAsksFirstAndTheServerRefusesASignedOutReader() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        EpubViewerActivity reader = openBook(app);
        WebView web = (WebView) reader.findViewById(R.id.wb_epubdata);

        reader.findViewById(R.id.ep_add_to_shelf).performClick();
        // The negative button confirms the add here; the API refuses a reader who is not signed
        // in, so the refusal toast appears.
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
        assertTrue(AppDriver.settleUntil(10, () -> "Unable to add this book to your shelf.".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void readingModesZoomAndShare() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        EpubViewerActivity reader = openBook(app);
        WebView web = (WebView) reader.findViewById(R.id.wb_epubdata);

        reader.findViewById(R.id.ep_mode_night).performClick();
        // Night mode loads changemode(1) and sepia changemode(2), and each mode's indicator is
        // shown only while that mode is on.
        assertEquals("javascript:changemode(1)", shadowOf(web).getLastLoadedUrl());
        assertEquals(View.VISIBLE, reader.findViewById(R.id.ep_mode_night_indicator).getVisibility());
        assertEquals(View.GONE, reader.findViewById(R.id.ep_mode_normal_indicator).getVisibility());
        reader.findViewById(R.id.ep_mode_sepia).performClick();
        assertEquals("javascript:changemode(2)", shadowOf(web).getLastLoadedUrl());
        assertEquals(View.GONE, reader.findViewById(R.id.ep_mode_night_indicator).getVisibility());

        // One zoom in then one zoom out must return zoomLevel to where it started.
        int zoom = reader.zoomLevel;
        reader.findViewById(R.id.ep_zoom_in).performClick();
        assertTrue(reader.zoomLevel > zoom);
        reader.findViewById(R.id.ep_zoom_out).performClick();
        assertEquals(zoom, reader.zoomLevel);

        reader.findViewById(R.id.ep_share).performClick();
        Intent share = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The share text must contain an app-details link built from the app's package name.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=" + app.getPackageName()));
    }

    @Test
    public void bookPathIsServedFromStorageOnceDownloadedAndFetchedAgainFromTheSavedAddressWhenGone() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The reader is built straight from an intent with "volume_id", skipping openVolume.
        EpubViewerActivity reader = Robolectric.buildActivity(EpubViewerActivity.class,
                new Intent(app, EpubViewerActivity.class).putExtra("volume_id", "601")).setup().get();
        WebView web = (WebView) reader.findViewById(R.id.wb_epubdata);
        assertTrue(AppDriver.settleUntil(15, () -> String.valueOf(shadowOf(web).getLastLoadedUrl()).startsWith("file://")));
        java.io.File book = EpubFileHelper.epubFile(app, "601");
        assertTrue(EpubFileHelper.jsonFile(app, "601") != null && book != null);

        // Once downloaded, the resolver returns the stored book file's path.
        assertEquals(book.getAbsolutePath(), new java.io.File(new EpubPathResolver(reader, 601, false).resolvePath()).getAbsolutePath());
        assertTrue(book.delete());
        // With the file deleted, the resolver fetches the book again into the same path; unknown
        // book 699 resolves to null.
        String again = new EpubPathResolver(reader, 601, false).resolvePath();
        assertEquals("fetched again into the book's folder", book.getAbsolutePath(), new java.io.File(again).getAbsolutePath());
        assertTrue(book.length() > 0);
        assertEquals(null, new EpubPathResolver(reader, 699, false).resolvePath());
    }
}
