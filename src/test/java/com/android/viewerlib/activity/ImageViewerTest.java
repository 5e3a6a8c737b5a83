/*
 * Tests ImageViewerActivity, the tiled image reader, under Robolectric with the ApiServer process
 * running. Each test opens a volume through AppConfig.openVolume without installing the renderer,
 * so PdfViewerActivity's create step passes the volume on, and the image reader is built from the
 * next started intent. The tests then wait with AppDriver.settleUntil for the pager's adapter or
 * tiles. They check page labels, the seek preview, the lock and network toasts, the HD switch, the
 * gallery and the options row through the resulting views, toasts, dialogs and started intents.
 */
package com.android.viewerlib.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.viewerlib.AppConfig;
import com.android.viewerlib.R;
import com.ralvotor.whitelabel.AppDriver;
import com.ralvotor.whitelabel.other.share.Helper;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import apiserver.ApiStandIn;

/** The image (light) reader, as the viewer opens it when the PDF renderer is absent: tiles of volume 101. */
@RunWith(RobolectricTestRunner.class)
public class ImageViewerTest {

    /**
     * ApiStandIn.start returns at once when its process already runs or the port already answers,
     * so every test class can call it.
     */
    @BeforeClass
    public static void startApi() throws Exception {
        ApiStandIn.start();
    }

    @Before
    public void newProcess() throws Exception {
        // Each test starts from fresh AppDriver process and viewer state, with the e-paper config
        // stored before the viewer is initialised for the application.
        AppDriver.newProcess();
        AppDriver.newViewerProcess();
        AppDriver.storeEpaperConfig();
        Helper.initViewer(RuntimeEnvironment.getApplication());
    }

    /** openVolume without the renderer library: the PDF reader hands the volume to the image reader. */
    private ImageViewerActivity open(String volumeId) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppConfig.getInstance().openVolume(app, "pdf", volumeId, false);
        Intent pdf = shadowOf(app).getNextStartedActivity();
        // Only create() runs on the PDF reader; the next started intent is asserted to target the
        // image reader, so the handoff must already have happened during creation.
        Robolectric.buildActivity(PdfViewerActivity.class, pdf).create();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(ImageViewerActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(ImageViewerActivity.class, next).setup().get();
    }

    /**
     * Counts tiles that hold an image. An ImageView without an id counts 1 if it has a drawable, a
     * view group sums its children, and any other view counts 0. For example, two pages each
     * holding one drawn id-less ImageView give 2, while an ImageView with an id counts 0.
     */
    private static int loadedTiles(View view) {
        if (view instanceof ImageView && view.getId() == View.NO_ID) {
            return ((ImageView) view).getDrawable() != null ? 1 : 0;
        }
        int n = 0;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            n += loadedTiles(((ViewGroup) view).getChildAt(i));
        }
        return n;
    }

    @Test
    public void openIssueLoadsTilesSwipesAndSeeks() throws Exception {
        ImageViewerActivity viewer = open("101");
        ViewPager pager = (ViewPager) viewer.findViewById(R.id.iv_pager);
        // The wait ends as soon as the adapter exists and two tiles are drawn, showing that the
        // pages are being filled.
        assertTrue("page tiles shown", AppDriver.settleUntil(20,
                () -> pager.getAdapter() != null && loadedTiles(pager) >= 2));
        assertEquals(3, pager.getAdapter().getCount());
        TextView label = (TextView) viewer.findViewById(R.id.iv_page_number);
        assertEquals("1 / 3", label.getText().toString());

        pager.setCurrentItem(1);
        // The condition never holds, so the result is ignored; the call is made only for its
        // settling before the label is read.
        AppDriver.settleUntil(1, () -> false);
        assertEquals("2 / 3", label.getText().toString());

        SeekBar seek = (SeekBar) viewer.findViewById(R.id.iv_seekbar);
        // Seek progress is zero-based and the preview is one-based, so progress 2 previews "Page
        // 3".
        seek.setProgress(2);
        assertEquals("Page 3", ((TextView) viewer.findViewById(R.id.iv_preview_text)).getText().toString());
    }

    /** Login-only library, signed out: page 6 opens the second block of 5 and is refused; offline pages say so. */
    @Test
    public void secondBlockAsksForLoginAndOfflineSaysNoNetwork() throws Exception {
        AppConfig.getInstance().setLoginEnabled(true);
        ImageViewerActivity viewer = open("102");
        ViewPager pager = (ViewPager) viewer.findViewById(R.id.iv_pager);
        assertTrue(AppDriver.settleUntil(20, () -> pager.getAdapter() != null && pager.getAdapter().getCount() == 6));

        // With login enabled and no sign-in, index 4 is page 5, the last of the first block, so
        // lockStatus stays "UnLock". Index 5 is page 6, which flips it to "Lock" and brings a
        // login toast and dialog.
        pager.setCurrentItem(4);
        assertEquals("UnLock", viewer.lockStatus);
        pager.setCurrentItem(5);
        assertEquals("Lock", viewer.lockStatus);
        assertEquals("Please login to read further.", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        ConnectivityManager cm = (ConnectivityManager) viewer.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes moving back to index 1 answer with the "No Network" toast.
        shadowOf(cm).setActiveNetworkInfo(null);
        pager.setCurrentItem(1);
        assertEquals("No Network", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void switchToHdOpensThePdfReaderAtTheCurrentPage() throws Exception {
        ImageViewerActivity viewer = open("101");
        ViewPager pager = (ViewPager) viewer.findViewById(R.id.iv_pager);
        assertTrue(AppDriver.settleUntil(20, () -> pager.getAdapter() != null));
        // Item 1 is page 2, and the PDF reader opened by the HD button must reach the label "2 /
        // 3", so the current page carries over to it.
        pager.setCurrentItem(1);
        viewer.findViewById(R.id.iv_hd).performClick();
        Intent hd = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PdfViewerActivity.class.getName(), hd.getComponent().getClassName());
        // The image reader finishes itself when it hands over to the PDF reader.
        assertTrue(viewer.isFinishing());

        PdfViewerActivity pdf = Robolectric.buildActivity(PdfViewerActivity.class, hd).setup().get();
        TextView label = (TextView) pdf.findViewById(R.id.pv_page_number);
        assertTrue(AppDriver.settleUntil(20, () -> "2 / 3".equals(label.getText().toString())));
    }

    /** A page's gallery plugin opens the gallery (PluginHandler calls openGallery): its images load and swipe. */
    @Test
    public void galleryShowsAndSwipesThePluginImages() throws Exception {
        ImageViewerActivity viewer = open("101");
        ArrayList<String> images = new ArrayList<String>(Arrays.asList(
                "https://api.viewstand.example/files/viewer/thumb.png", "https://api.viewstand.example/files/viewer/tile.png"));
        // The gallery is opened directly with two image paths, without a page tap, and the started
        // intent must target GalleryActivity.
        viewer.openGallery(images);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GalleryActivity.class.getName(), next.getComponent().getClassName());

        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, next).setup().get();
        ViewPager pager = (ViewPager) gallery.findViewById(R.id.clipPager);
        assertEquals(2, pager.getAdapter().getCount());
        assertTrue("first image loaded", AppDriver.settleUntil(10,
                () -> ((ImageView) pager.getChildAt(0).findViewById(R.id.imgWebDisplay)).getDrawable() != null));
        pager.setCurrentItem(1);
        assertEquals(1, pager.getCurrentItem());
    }

    /** The options: share opens the chooser, clips opens the issue's clip list, the shelf refuses the signed-out. */
    @Test
    public void optionsShareClipsAndShelfRefusedSignedOut() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ImageViewerActivity viewer = open("101");
        // Share starts an ACTION_CHOOSER whose EXTRA_INTENT is the mail intent; its text must end
        // with the Play Store details link for this package.
        viewer.findViewById(R.id.iv_share).performClick();
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://play.google.com/store/apps/details?id=" + viewer.getPackageName()));

        // Clips passes the volume id in the "v_id" extra, so the clip list opened is that issue's.
        viewer.findViewById(R.id.iv_clips).performClick();
        Intent clips = shadowOf(app).getNextStartedActivity();
        assertEquals("com.android.viewerlib.clips.ClipsActivity", clips.getComponent().getClassName());
        assertEquals("101", clips.getStringExtra("v_id"));

        viewer.findViewById(R.id.iv_more).performClick();
        viewer.findViewById(R.id.iv_menu_shelf).performClick();
        // The shelf entry sits in the menu opened by iv_more; the shelf question is an AppCompat
        // AlertDialog, read through its message view.
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Do you want to add this content to your Shelf ?", ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        // With no sign-in, pressing the negative button ends in the refusal toast, which may come
        // later, hence the wait.
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertTrue(AppDriver.settleUntil(10, () -> "Unable to add this issue to your shelf.".equals(ShadowToast.getTextOfLatestToast())));
    }
}
