/*
 * Checks that starting the viewer removes an issue older than the retention days, along with its
 * folder, its download-queue row and its last-read entry, while a fresh issue stays. It also
 * checks that the delete service started with the "flag" extra removes every stored issue folder.
 * Each test starts from reset singletons and a new viewer database. The removal runs through
 * LastReadDeleteService, which the test has to build and start itself from the recorded intent.
 */
package com.android.viewerlib.lastreads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;

import com.android.viewerlib.serviceManager.DBDownloadService;
import com.android.viewerlib.storage.FileManager;
import com.android.viewerlib.utility.Database;
import com.android.viewerlib.utility.LastReadDocument;
import com.ralvotor.whitelabel.AppDriver;
import com.ralvotor.whitelabel.other.share.Helper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

/** Issues downloaded longer ago than the retention days leave the device when the viewer starts. */
@RunWith(RobolectricTestRunner.class)
public class RetentionTest {

    @Before
    public void newProcess() throws Exception {
        // Clears the singletons left by the previous test, so config and requests are loaded again
        // for this one.
        AppDriver.newProcess();
        AppDriver.newViewerDatabase();
        // the stand-in's config with the e-paper turned on, as stored by an earlier start
        String config = new String(Files.readAllBytes(Paths.get("stubs/apiserver/data/config.json")), "UTF-8");
        // Only the first exact match of "s": 0, with one space after the colon, is changed to 1;
        // the rest of the config text is stored as read.
        RuntimeEnvironment.getApplication().getSharedPreferences("AppConfig", Context.MODE_PRIVATE).edit()
                .putString("AppConfigData", config.replaceFirst("\"s\": 0", "\"s\": 1")).commit();
        // Must come after the preferences are written, so the viewer config is read from the
        // stored text.
        com.android.viewerlib.AppConfig.initialize(RuntimeEnvironment.getApplication());
    }

    @Test
    public void viewerStartRemovesIssuesPastTheRetentionDays() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The first start runs while the queue is empty; only the second start, after the rows
        // below exist, is expected to ask for the delete service.
        Helper.initViewer(app);
        // One day is 24 × 3600 × 1000 = 86,400,000 ms.
        long day = 24L * 3600 * 1000;
        // Issue 501 is dated nine days back, past the retention the test expects; 502 is dated now
        // and must survive.
        queued("501", System.currentTimeMillis() - 9 * day);
        queued("502", System.currentTimeMillis());
        // Gives 501 a last-read entry, so the last assertion can show that the cleanup also
        // removes last reads.
        LastReadDocument.create("501", "Morning Edition", "", null, "newspaper", "7", "Daily", "").saveRecord(2);
        // The path is the storage alias followed by the vid, with a "data" folder inside; mkdirs
        // creates both levels.
        File files = new File(FileManager.getStoragePathAlias(app) + "501", "data");
        assertTrue(files.mkdirs());

        Helper.initViewer(app);
        // Robolectric only records started services, so the intent is taken here and its service
        // is run by hand.
        Intent delete = shadowOf(app).getNextStartedService();
        assertEquals(LastReadDeleteService.class.getName(), delete.getComponent().getClassName());
        Robolectric.buildService(LastReadDeleteService.class, delete).create().startCommand(0, 1);
        // Polls for up to 2 s, in twenty 100 ms rounds, until the data folder is gone.
        AppDriver.settleUntil(2, () -> !files.exists());

        // The whole 501 folder must be gone, not only its data subfolder.
        assertFalse(files.getParentFile().exists());
        assertEquals(0, new DBDownloadService().getByVid("501").getCount());
        assertEquals(1, new DBDownloadService().getByVid("502").getCount());
        assertEquals(0, LastReadDocument.getAllDocuments().size());
    }

    /** Started with the "flag" extra, the delete service clears every stored issue folder. */
    @Test
    public void flaggedDeleteClearsEveryStoredIssue() throws Exception {
        // Two issue folders exist but have no queue rows, so the removal depends only on the
        // extra.
        Application app = RuntimeEnvironment.getApplication();
        File first = new File(FileManager.getStoragePathAlias(app) + "601", "data");
        File second = new File(FileManager.getStoragePathAlias(app) + "602", "data");
        assertTrue(first.mkdirs() && second.mkdirs());

        Intent clear = new Intent(app, LastReadDeleteService.class).putExtra("flag", "all");
        Robolectric.buildService(LastReadDeleteService.class, clear).create().startCommand(0, 1);
        // Waits for the second folder; both are then checked.
        AppDriver.settleUntil(2, () -> !second.exists());
        assertFalse(first.getParentFile().exists());
        assertFalse(second.getParentFile().exists());
    }

    /**
     * Inserts a bare row straight into the table instead of going through saveVolume, so
     * created_on can be set to any past time.
     */
    static void queued(String vid, long createdOn) {
        ContentValues row = new ContentValues();
        row.put("vid", vid);
        row.put("type", "newspaper");
        row.put("created_on", createdOn);
        Database.instance.insert("downloadservice", null, row);
    }
}
