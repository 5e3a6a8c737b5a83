/*
 * Exercises the download-queue table through DBDownloadService: which pending row comes next, how
 * skipping, processing and saving again change that, and which rows count as past retention. The
 * second test fills the table with raw rows whose times sit just either side of midnight seven
 * days ago, and checks that only an old newspaper row is returned.
 */
package com.android.viewerlib.serviceManager;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.database.Cursor;

import com.android.viewerlib.AppConfig;
import com.android.viewerlib.utility.Database;
import com.ralvotor.whitelabel.AppDriver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

/** The rules of the download queue's table: which issue is next, re-queueing, and what is past retention. */
@RunWith(RobolectricTestRunner.class)
public class DBDownloadServiceTest {

    @Before
    public void newProcess() throws Exception {
        AppDriver.newProcess();
        AppDriver.newViewerDatabase();
        AppConfig.initialize(RuntimeEnvironment.getApplication());
    }

    @Test
    public void nextIsTheNewestPendingAndRequeueingMakesItPendingAgain() throws Exception {
        DBDownloadService queue = new DBDownloadService();
        queue.saveVolume("501", "newspaper", true, "Morning", null, "7", "Daily", "", "");
        // The 5 ms pause gives 502 a later creation time than 501, so 502 is the newest pending
        // row.
        Thread.sleep(5);
        queue.saveVolume("502", "newspaper", true, "Evening", null, "7", "Daily", "", "");
        assertEquals("502", vid(queue.getUnprocessed()));
        // Skipping takes 502 out of the pending set, and the next pending row is then the older
        // 501.
        queue.markSkipped("502");
        assertEquals("501", vid(queue.getUnprocessed()));
        queue.markProcessed("501");
        assertEquals(0, queue.getUnprocessed().getCount());

        // Saving an existing vid again puts it back into the pending state (is_processed 0), and
        // the boolean given here, false, ends up as show_notification 0.
        queue.saveVolume("502", "newspaper", false, "Evening", null, "7", "Daily", "", "");
        Cursor again = queue.getByVid("502");
        assertEquals(0, again.getInt(again.getColumnIndex("is_processed")));
        assertEquals(0, again.getInt(again.getColumnIndex("show_notification")));
        // Still two rows: saving 502 again changed its row instead of adding a second one.
        assertEquals(2, queue.getAll().getCount());
    }

    @Test
    public void pastRetentionMeansBeforeMidnightThatManyDaysAgoAndNewspapersOnly() throws Exception {
        // Milliseconds are not zeroed, so m can lie up to 999 ms after midnight; the ±2000 ms
        // offsets keep rows 1 and 2 on their own sides of it either way.
        Calendar midnight = Calendar.getInstance();
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        midnight.add(Calendar.DATE, -7);
        long m = midnight.getTimeInMillis();
        row("1", "newspaper", m - 2000);
        row("2", "newspaper", m + 2000);
        // Row 3 is as old as row 1 but is a magazine, so it must not be returned.
        row("3", "magazine", m - 2000);
        Cursor old = new DBDownloadService().getOlderThanDays(7);
        assertEquals(1, old.getCount());
        assertEquals("1", vid(old));
    }

    /**
     * Reads the vid from the row the cursor is on; the cursor has to be on a row already, because
     * nothing here moves it.
     */
    private static String vid(Cursor c) {
        return c.getString(c.getColumnIndex("vid"));
    }

    private static void row(String vid, String type, long createdOn) {
        ContentValues row = new ContentValues();
        row.put("vid", vid);
        row.put("type", type);
        row.put("created_on", createdOn);
        Database.instance.insert("downloadservice", null, row);
    }
}
