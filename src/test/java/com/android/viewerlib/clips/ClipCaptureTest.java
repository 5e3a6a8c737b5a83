package com.android.viewerlib.clips;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.android.viewerlib.AppConfig;
import com.android.viewerlib.R;
import com.android.viewerlib.activity.PdfViewerActivity;
import com.android.viewerlib.core.CurrentVolume;
import com.android.viewerlib.storage.FileManager;
import com.etsy.android.grid.StaggeredGridView;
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
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import apiserver.ApiStandIn;

/** A clip captured from a page of the PDF reader (the stand-in's volume 101), as PdfViewerTest opens it. */
@RunWith(RobolectricTestRunner.class)
public class ClipCaptureTest {

    @BeforeClass
    public static void startApi() throws Exception {
        ApiStandIn.start();
    }

    @Before
    public void newProcess() throws Exception {
        AppDriver.newProcess();
        AppDriver.newViewerProcess();
        AppDriver.storeEpaperConfig();
        Helper.initViewer(RuntimeEnvironment.getApplication());
    }

    /** The next test class starts without this test's open volume, as a new process would. */
    @After
    public void endProcess() throws Exception {
        AppDriver.newViewerProcess();
    }

    @Test
    public void capturedClipIsSavedAndListedWithTheIssuesClips() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppDriver.signInToViewer("sk-reader-7");
        File lib = new File(FileManager.getSaveAreaPath(app) + "libmupdf_java.so");
        lib.getParentFile().mkdirs();
        lib.createNewFile();
        AppConfig.getInstance().openVolume(app, "pdf", "101", false);
        PdfViewerActivity viewer = Robolectric.buildActivity(PdfViewerActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        assertTrue(AppDriver.settleUntil(30, () -> CurrentVolume.downloadedPages != null && CurrentVolume.downloadedPages.size() == 3));

        viewer.findViewById(R.id.pv_clip).performClick();
        assertTrue("the selection shows", AppDriver.settleUntil(2, () -> viewer.findViewById(R.id.pv_clip_selection).getWidth() > 0));
        viewer.findViewById(R.id.pv_clip_capture).performClick();
        assertTrue(AppDriver.settleUntil(10, () -> "Clip saved.".equals(ShadowToast.getTextOfLatestToast())));

        viewer.findViewById(R.id.pv_clips).performClick();
        ClipsActivity clips = Robolectric.buildActivity(ClipsActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        StaggeredGridView grid = (StaggeredGridView) clips.findViewById(R.id.gvIssues);
        assertTrue("the saved clip is listed", AppDriver.settleUntil(10, () -> grid.getAdapter() != null && grid.getChildCount() == 1));
    }
}
