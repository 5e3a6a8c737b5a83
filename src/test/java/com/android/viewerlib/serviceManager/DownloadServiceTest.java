/*
 * Runs DownloadService as the viewer and the downloads screen start it: Database.startDownloads
 * records a start intent, and the test builds the service from that intent. Every controller it
 * builds goes into a shared list, and that list is destroyed after each test. The tests check that
 * queued issues download in turn and end with completion notifications and a finished broadcast.
 * They also check that the notification's skip action goes through MyDialogActivity to mark the
 * issue skipped. The last test checks that an issue whose pages never finish is halted after
 * simulated minutes, restarted twice, and then left with a stopped notification.
 */
package com.android.viewerlib.serviceManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;

import com.android.viewerlib.AppConfig;
import com.android.viewerlib.activity.MyDialogActivity;
import com.android.viewerlib.constants.BroadcastActions;
import com.android.viewerlib.core.CurrentVolume;
import com.android.viewerlib.utility.Database;
import com.ralvotor.whitelabel.AppDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import apiserver.ApiStandIn;

import java.time.Duration;

/** The background download queue, started as the viewer's download toggle and the downloads screen start it. */
@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {

    @BeforeClass
    public static void startApi() throws Exception {
        // Starts ApiStandIn once for the whole class, before any test runs, since the downloads
        // fetch their pages from it.
        ApiStandIn.start();
    }

    @Before
    public void newProcess() throws Exception {
        AppDriver.newProcess();
        AppDriver.newViewerDatabase();
        AppConfig.initialize(RuntimeEnvironment.getApplication());
    }

    /**
     * Holds every controller that started builds, so that endServices can destroy each one,
     * whether its test passed or failed.
     */
    private final java.util.List<ServiceController<DownloadService>> services = new java.util.ArrayList<>();

    /** Ends the downloads a test leaves running, as the system ends the service with the process. */
    @After
    public void endServices() {
        for (ServiceController<DownloadService> service : services) {
            service.destroy();
        }
    }

    /**
     * Only builds the controller and records it; the caller still runs create and startCommand.
     */
    private ServiceController<DownloadService> started(Intent intent) {
        ServiceController<DownloadService> service = Robolectric.buildService(DownloadService.class, intent);
        services.add(service);
        return service;
    }

    @Test
    public void queuedIssuesDownloadInTurnWithProgressNotifications() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DBDownloadService queue = new DBDownloadService();
        queue.saveVolume("501", "newspaper", true, "Morning Edition", null, "7", "Daily", "", "");
        Thread.sleep(5);
        queue.saveVolume("502", "newspaper", true, "Evening Edition", null, "7", "Daily", "", "");
        // This only records a start intent for DownloadService; the service runs once the test
        // builds it from that intent.
        Database.startDownloads();
        DownloadService service = started(shadowOf(app).getNextStartedService())
                .create().startCommand(0, 1).get();

        // Waits up to 30 s for the service to stop itself after the queue empties.
        assertTrue(AppDriver.settleUntil(30, () -> shadowOf(service).isStoppedBySelf()));
        for (String vid : new String[]{"501", "502"}) {
            Cursor row = queue.getByVid(vid);
            assertEquals(1, row.getInt(row.getColumnIndex("is_processed")));
            // The expected page counts, 2 for 501 and 3 for 502, come from the issues' data.
            assertEquals(vid.equals("501") ? 2 : 3, row.getInt(row.getColumnIndex("totalPages")));
            // The notification id is the vid read as a number, so issue 501 uses id 501.
            Notification done = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                    .getNotification(Integer.parseInt(vid));
            assertEquals("Download complete", shadowOf(done).getContentText());
        }
        java.util.List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // Only the last broadcast is checked, so the finished signal has to come after every
        // progress broadcast.
        assertEquals(BroadcastActions.DOWNLOADS_FINISHED, sent.get(sent.size() - 1).getAction());
    }

    @Test
    public void skipFromTheNotificationMarksTheIssueSkipped() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DBDownloadService queue = new DBDownloadService();
        queue.saveVolume("502", "newspaper", true, "Evening Edition", null, "7", "Daily", "", "");
        Database.startDownloads();
        started(shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Waits up to 10 s for the first notification, which is the one carrying the skip action.
        assertTrue(AppDriver.settleUntil(10, () -> nm.getActiveNotifications().length > 0));
        Notification progress = shadowOf(nm).getNotification(502);
        assertEquals("Skip this", progress.actions[0].title.toString());
        // Sending the action's pending intent opens MyDialogActivity; the row changes only once
        // that activity is set up.
        progress.actions[0].actionIntent.send();
        Intent dialog = AppDriver.awaitNextActivity(5);
        assertEquals(MyDialogActivity.class.getName(), dialog.getComponent().getClassName());
        Robolectric.buildActivity(MyDialogActivity.class, dialog).setup();
        Cursor row = queue.getByVid("502");
        // A skipped issue has is_processed 2, and its notification is removed.
        assertEquals(2, row.getInt(row.getColumnIndex("is_processed")));
        assertEquals(null, shadowOf(nm).getNotification(502));
    }

    @Test
    public void aStalledDownloadRestartsTwiceThenShowsStopped() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new DBDownloadService().saveVolume("503", "newspaper", true, "Lost Edition", null, "7", "Daily", "", "");
        Database.startDownloads();
        started(shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        // Waits until the volume's two pages are known, so the download is under way before the
        // clock moves.
        assertTrue(AppDriver.settleUntil(10, () -> CurrentVolume.getPageCount() == 2));
        for (int halt = 1; halt <= 3; halt++) {
            // Moves the main looper's clock 61 s ahead without real waiting, past the point where
            // the stalled download is expected to be halted; each round adds one more halt
            // broadcast.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
            // The download thread may still send while this counts, so count over a copy that the list makes under its lock.
            assertEquals(halt, java.util.Arrays.stream(shadowOf(app).getBroadcastIntents().toArray(new Intent[0]))
                    .filter(i -> BroadcastActions.VIEWER_DOWNLOADSERVICE_HAULTED.equals(i.getAction())).count());
            // Runs the posted work that follows the halt, which for the first two halts is a
            // restart request.
            shadowOf(Looper.getMainLooper()).idle();
            Intent restart = shadowOf(app).getNextStartedService();
            // Only the first two halts lead to a restart; the intent taken on the third round is
            // not used.
            if (halt < 3) {
                assertEquals(DownloadService.class.getName(), restart.getComponent().getClassName());
                started(restart).create().startCommand(0, 1);
                assertTrue(AppDriver.settleUntil(10, () -> CurrentVolume.getPageCount() == 2));
            }
        }
        Notification stopped = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(503);
        assertEquals("Download Stopped - Network error", shadowOf(stopped).getContentText());
    }
}
