/*
 * Drives the downloads screen, DownloadServiceActivity, over a queue filled through
 * DBDownloadService. It checks each row's name and progress percentage and the per-row delete and
 * clear icons. It also covers the menu's start and stop toggle and its delete-all dialog. Deleting
 * files is left to LastReadDeleteService, whose recorded intent the test runs by hand. Clearing
 * drops only queue rows and leaves the files on disk. Each step lets the main looper run, or polls
 * with settleUntil, before it looks at the grid, because the list is filled from posted work.
 */
package com.android.viewerlib.serviceManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.android.viewerlib.AppConfig;
import com.android.viewerlib.R;
import com.android.viewerlib.constants.BroadcastActions;
import com.android.viewerlib.lastreads.LastReadDeleteService;
import com.android.viewerlib.storage.FileManager;
import com.ralvotor.whitelabel.AppDriver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

/** "My Downloads": the queue's rows with their progress; delete one with its files, clear a finished one. */
@RunWith(RobolectricTestRunner.class)
public class DownloadServiceActivityTest {

    @Before
    public void newProcess() throws Exception {
        AppDriver.newProcess();
        AppDriver.newViewerDatabase();
        AppConfig.initialize(RuntimeEnvironment.getApplication());
    }

    @Test
    public void listsDownloadsDeletesOneWithItsFilesAndClearsAFinishedOne() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DBDownloadService queue = new DBDownloadService();
        // 511 ends up finished: 2 of 2 pages downloaded and marked processed.
        queue.saveVolume("511", "newspaper", true, "Morning Edition", null, "7", "Daily", "", "");
        queue.updateTotalPages("511", 2);
        queue.updateDownloadPages("511", 2);
        queue.markProcessed("511");
        // Gives 512 a later creation time, so it is listed above 511.
        Thread.sleep(5);
        queue.saveVolume("512", "newspaper", true, "Evening Edition", null, "7", "Daily", "", "");
        queue.updateTotalPages("512", 3);
        // 1 of 3 pages downloaded is 1/3 = 33.3…, shown as "33%".
        queue.updateDownloadPages("512", 1);
        File files = new File(FileManager.getStoragePathAlias(app) + "512", "data");
        // A file inside the folder means the delete must also remove a non-empty directory.
        assertTrue(files.mkdirs() && new File(files, "page").createNewFile());

        DownloadServiceActivity screen = Robolectric.buildActivity(DownloadServiceActivity.class).setup().get();
        GridView grid = (GridView) screen.findViewById(R.id.gv_itemList);
        AppDriver.settleUntil(2, () -> grid.getChildCount() == 2);
        assertEquals("Evening Edition 33%", row(grid, 0));
        assertEquals("Morning Edition 100%", row(grid, 1));
        // The clear icon is hidden on the unfinished row; only the finished row can be cleared.
        assertEquals(View.GONE, grid.getChildAt(0).findViewById(R.id.iv_clear).getVisibility());

        // Delete first asks for confirmation, so nothing is removed until the positive button is
        // pressed.
        grid.getChildAt(0).findViewById(R.id.iv_delete).performClick();
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work posted by the dialog click, which includes asking for the delete service.
        shadowOf(Looper.getMainLooper()).idle();
        Intent delete = shadowOf(app).getNextStartedService();
        assertEquals(LastReadDeleteService.class.getName(), delete.getComponent().getClassName());
        Robolectric.buildService(LastReadDeleteService.class, delete).create().startCommand(0, 1);
        // The deleted row leaves the grid, and only the finished 511 stays.
        AppDriver.settleUntil(2, () -> grid.getChildCount() == 1);
        assertEquals("Morning Edition 100%", row(grid, 0));
        assertFalse(files.getParentFile().exists());

        // Clearing the last row removes it from the queue but starts no file deletion; an empty
        // queue hides the grid and shows the empty-state text.
        grid.getChildAt(0).findViewById(R.id.iv_clear).performClick();
        AppDriver.settleUntil(2, () -> grid.getVisibility() == View.GONE);
        assertEquals("No downloads yet", ((TextView) screen.findViewById(R.id.no_data_text)).getText().toString());
        assertEquals(0, queue.getAll().getCount());
    }

    /** Opened with nothing queued, a download queued later shows up on its first progress broadcast. */
    @Test
    public void aDownloadQueuedWhileTheEmptyScreenIsOpenShowsOnItsProgress() throws Exception {
        DownloadServiceActivity screen = Robolectric.buildActivity(DownloadServiceActivity.class).setup().get();
        // With no rows, the empty-state text is shown from the start.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.no_data_text).getVisibility());
        new DBDownloadService().saveVolume("512", "newspaper", true, "Evening Edition", null, "7", "Daily", "", "");
        // The "pagenum" value is not what gets displayed: the row shows 0% because 512 has no page
        // counts in the table, so the broadcast only makes the screen reload the queue.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BroadcastActions.VIEWER_DOWNLOAD_PROGRESS).putExtra("pagenum", 1));
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = (GridView) screen.findViewById(R.id.gv_itemList);
        AppDriver.settleUntil(2, () -> grid.getChildCount() == 1);
        assertEquals("Evening Edition 0%", row(grid, 0));
        assertEquals(View.GONE, screen.findViewById(R.id.no_data_text).getVisibility());
    }

    @Test
    public void resumesAndStopsAllThenClearsOnlyOrDeletesAllWithFiles() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DBDownloadService queue = new DBDownloadService();
        // 511 stays pending, while 512 is skipped before the screen opens.
        queue.saveVolume("511", "newspaper", true, "Morning Edition", null, "7", "Daily", "", "");
        queue.saveVolume("512", "newspaper", true, "Evening Edition", null, "7", "Daily", "", "");
        queue.markSkipped("512");
        File files = new File(FileManager.getStoragePathAlias(app) + "512", "data");
        assertTrue(files.mkdirs() && new File(files, "page").createNewFile());

        DownloadServiceActivity screen = Robolectric.buildActivity(DownloadServiceActivity.class).setup().get();
        MenuItem startStop = shadowOf(screen).getOptionsMenu().findItem(R.id.start_stop_download);
        // While no download is running, the menu item offers to resume.
        assertEquals("Resume Download", startStop.getTitle().toString());
        shadowOf(screen).clickMenuItem(R.id.start_stop_download);
        assertEquals("Stop Download", startStop.getTitle().toString());
        assertEquals(DownloadService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // Resuming puts the skipped 512 back into the pending state.
        assertEquals(0, processed(queue, "512"));
        shadowOf(screen).clickMenuItem(R.id.start_stop_download);
        assertEquals("Resume Download", startStop.getTitle().toString());
        assertEquals(DownloadService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // Stopping the service leaves 511 pending instead of marking it done.
        assertEquals(0, processed(queue, "511"));

        // The negative button of the delete-all dialog clears the queue but keeps the files on
        // disk.
        shadowOf(screen).clickMenuItem(R.id.delete_all_downloads);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.no_data_text).getVisibility());
        assertEquals(0, queue.getAll().getCount());
        assertTrue("clear only keeps the files", files.exists());

        queue.saveVolume("512", "newspaper", true, "Evening Edition", null, "7", "Daily", "", "");
        // A new screen is built, because the previous one is already showing its empty state.
        screen = Robolectric.buildActivity(DownloadServiceActivity.class).setup().get();
        shadowOf(screen).clickMenuItem(R.id.delete_all_downloads);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.no_data_text).getVisibility());
        assertEquals(0, queue.getAll().getCount());
        // The positive button clears the queue and also asks LastReadDeleteService to remove the
        // files.
        Intent delete = shadowOf(app).getNextStartedService();
        Robolectric.buildService(LastReadDeleteService.class, delete).create().startCommand(0, 1);
        AppDriver.settleUntil(2, () -> !files.getParentFile().exists());
        assertFalse(files.getParentFile().exists());
    }

    /**
     * getByVid is called twice, so the column index is looked up on a different cursor from the
     * one read; this works because both cursors have the same columns.
     */
    private static int processed(DBDownloadService queue, String vid) {
        return queue.getByVid(vid).getInt(queue.getByVid(vid).getColumnIndex("is_processed"));
    }

    /**
     * Joins a grid item's name and progress text with a space, as in "Evening Edition 33%".
     */
    private static String row(GridView grid, int i) {
        View item = grid.getChildAt(i);
        return ((TextView) item.findViewById(R.id.tv_item_name)).getText() + " "
                + ((TextView) item.findViewById(R.id.tv_progress)).getText();
    }
}
