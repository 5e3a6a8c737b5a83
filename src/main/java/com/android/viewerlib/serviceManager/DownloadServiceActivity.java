/*
 * Shows the stored download records in a grid and lets the user stop, resume, clear or delete
 * them. Rows come from DBDownloadService cursors and go into a DownloadServiceAdapter.
 * ProgressReceiver swaps in a fresh cursor on each progress or status broadcast and updates the
 * start/stop menu item when the service reports completion. The start/stop item's title acts as
 * the stop/resume state. Stop and resume go through Database, and resume first resets rows whose
 * is_processed is 2. The menu items stay null until onCreateOptionsMenu runs, so every later use
 * must allow for that. Delete actions open dialogs whose listener classes do the work.
 */
package com.android.viewerlib.serviceManager;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.android.viewerlib.ResourceIds;
import com.android.viewerlib.AppConfig;
import com.android.viewerlib.activity.BaseActivity;
import com.android.viewerlib.core.CurrentVolume;
import com.android.viewerlib.constants.BroadcastActions;
import com.android.viewerlib.g.Helper;
import com.android.viewerlib.utility.Database;
import com.android.viewerlib.utility.RWBroadcastReceiver;
import com.android.viewerlib.utility.Logger;
import com.android.viewerlib.views.MyTextView;

import java.util.ArrayList;

public class DownloadServiceActivity extends BaseActivity {
    private DownloadServiceActivity activity;
    Context context;
    private GridView gridView;
    private DownloadServiceAdapter adapter;
    private MyTextView emptyText;
    private ProgressBar progressBar;
    private MenuItem startStopItem;
    private MenuItem deleteAllItem;
    /**
     * Store used by refreshCursor, the receiver and the delete paths; each getAll call returns a
     * new cursor that the caller either passes on or closes.
     */
    DBDownloadService downloadStore;
    private ProgressReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.logDebugTag("com.android.viewerlib.activity.DownloadServiceActivity",
                " onCreate");
        context = this;
        activity = this;
        setContentView(ResourceIds.LayoutIds.download_service);
        setupActionBar();
        this.downloadStore = new DBDownloadService();
        initViews();
        trackScreen();
        loadDownloads();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * The title keeps its leading spaces, the home icon is hidden and the bar gets a fixed colour
     * parsed from a hex string.
     */
    private void setupActionBar() {
        setActionBarTitle("    My Downloads");
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#ff5722")));
    }

    private void initViews() {
        this.emptyText = (MyTextView) findViewById(ResourceIds.IdRes.no_data_text);
        this.progressBar = (ProgressBar) findViewById(ResourceIds.IdRes.pbProgressFull);
        this.gridView = (GridView) findViewById(ResourceIds.IdRes.gv_itemList);
        // The progress bar stays visible and the grid hidden until loadDownloads either binds data
        // or shows the empty state.
        this.progressBar.setVisibility(View.VISIBLE);
        this.gridView.setVisibility(View.GONE);

        updateGridColumns();

        // One receiver object is registered under three separate filters and onReceive tells the
        // actions apart. It lives from onCreate to onDestroy, where a single unregisterReceiver
        // call removes all three registrations.
        this.receiver = new ProgressReceiver();
        this.registerReceiver(this.receiver, new IntentFilter(
                BroadcastActions.VIEWER_DOWNLOAD_PROGRESS));
        this.registerReceiver(this.receiver, new IntentFilter(
                BroadcastActions.VIEWER_DOWNLOAD_STATUS));
        this.registerReceiver(this.receiver, new IntentFilter(
                BroadcastActions.VIEWER_DOWNLOAD_SERVICE_COMPLETE));
    }

    private void loadDownloads() {
        // A local store is created here, so this call does not use the downloadStore field.
        DBDownloadService downloadStore = new DBDownloadService();
        Cursor cursor = downloadStore.getAll();
        // A cursor with rows is bound and then owned by the adapter. A null or empty result gets
        // the empty state, and an empty cursor is closed first.
        if (cursor != null && cursor.getCount() > 0) {
            bindCursor(cursor);
        } else {
            if (cursor != null) {
                cursor.close();
            }
            showEmptyState();
        }
    }

    /**
     * Creates a new adapter on every call, so the receiver calls it only while adapter is still
     * null.
     */
    private void bindCursor(Cursor cursor) {
        progressBar.setVisibility(View.GONE);
        gridView.setVisibility(View.VISIBLE);
        emptyText.setVisibility(View.GONE);
        adapter = new DownloadServiceAdapter(activity, cursor, 0);
        gridView.setAdapter(adapter);
    }

    /**
     * Only called from onCreateOptionsMenu, after startStopItem has been looked up. When every row
     * is processed, and also when there are no rows, the item is hidden. Otherwise its title
     * follows Helper.isServiceRunning. The exact titles matter because onOptionsItemSelected
     * compares against "Stop Download".
     */
    private void updateMenuOptions() {
        if (this.areAllProcessed()) {
            Logger.logDebugTag("com.android.viewerlib.activity.DownloadServiceActivity",
                    " setMenuOptions start_stop_download hiding ");
            startStopItem.setVisible(false);
        } else {
            boolean is_service_running = Helper.isServiceRunning(context,
                    DownloadService.class);
            Logger.logDebugTag("com.android.viewerlib.activity.DownloadServiceActivity",
                    " setMenuOptions start_stop_download showing "
                            + " is_service_running " + is_service_running);
            if (is_service_running) {
                startStopItem.setTitle("Stop Download");
            } else {
                startStopItem.setTitle("Resume Download");
            }
        }
    }

    /**
     * Statuses 0 and 2 count as not processed and any other value counts as processed. For
     * example, rows with statuses 1, 2, 1 give false and rows with 1, 1 give true. A null or empty
     * cursor leaves the result true.
     */
    private boolean areAllProcessed() {
        boolean all_processed = true;
        DBDownloadService store = new DBDownloadService();
        Cursor cursor = store.getAll();
        if (cursor != null && cursor.getCount() > 0) {
            // Reads the current row before advancing, so it expects getAll to return a cursor
            // already on its first row.
            while (!cursor.isAfterLast()) {
                int is_processed = cursor.getInt(cursor
                        .getColumnIndex("is_processed"));
                if ((is_processed == 0) || (is_processed == 2)) {
                    all_processed = false;
                }
                cursor.moveToNext();
            }
        }
        Logger.logDebugTag("com.android.viewerlib.activity.DownloadServiceActivity",
                " setMenuOptions all_processed " + all_processed);
        if (cursor != null)
            cursor.close();
        return all_processed;
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.logDebugTag("com.android.viewerlib.activity.DownloadServiceActivity",
                " onResume");
        // onResume also follows onCreate, so on first launch the list is loaded by loadDownloads
        // and then fetched again here.
        refreshCursor();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.unregisterReceiver(this.receiver);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        Logger.logDebugTag("com.android.viewerlib.activity.DownloadServiceActivity",
                " onCreateOptionsMenu");
        getMenuInflater().inflate(
                ResourceIds.MenuIds.download_screen_menu_options,
                menu);
        // These stay null until the menu is inflated; showEmptyState and ProgressReceiver check
        // them for null for that reason.
        startStopItem=menu.findItem(ResourceIds.IdRes.start_stop_download);
        deleteAllItem=menu.findItem(ResourceIds.IdRes.delete_all_downloads);
        updateMenuOptions();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean callSuper;
        boolean retValue = true;
        int itemId = item.getItemId();
        // callSuper is true only for items this activity does not handle; handled items return
        // true.
        if (itemId == android.R.id.home) {
            onBackPressed();
            callSuper = false;
        } else if (itemId == ResourceIds.IdRes.start_stop_download) {
            callSuper = false;
            // The current title decides the action. "Stop Download" means downloads are running
            // and a tap stops them; any other title resumes them.
            if (startStopItem.getTitle().equals("Stop Download")) {
                startStopItem.setTitle("Resume Download");
                Toast.makeText(activity, "Downloading has been stopped.", Toast.LENGTH_LONG)
                        .show();
                // Stopping resets the retry count kept in RWBroadcastReceiver, stops the
                // CurrentVolume timer and then calls Database.stopDownloads.
                RWBroadcastReceiver.downloadServiceRetryCount = 0;
                CurrentVolume.stopTimer();
                Database.stopDownloads();
                Helper.writeLog(context, "Stop Download : all", "clicked",
                        "DownloadServiceActivity", 0);
            } else {
                // Without a network, the title and the stored rows are left unchanged and only a
                // message is shown.
                if (!Helper.isNetworkAvailable(context)) {
                    showMessage("Sorry, no internet connectivity.");
                } else {
                    startStopItem.setTitle("Stop Download");
                    DBDownloadService store = new DBDownloadService();
                    Cursor cursor = store.getAll();
                    if (cursor != null && cursor.getCount() > 0) {
                        while (!cursor.isAfterLast()) {
                            int is_processed = cursor.getInt(cursor
                                    .getColumnIndex("is_processed"));
                            String vol_id = cursor.getString(cursor
                                    .getColumnIndex("vid"));
                            // Only rows with status 2 are reset to unprocessed and get their
                            // notification flag turned on again; rows with status 0 are left as
                            // they are. For example, statuses 0, 2, 1 lead to a reset of just the
                            // second row before Database.startDownloads runs.
                            if (is_processed == 2) {
                                store.markUnprocessed(vol_id);
                                store.updateShowNotification(vol_id, true);
                            }
                            cursor.moveToNext();
                        }
                    }
                    if (cursor != null) {
                        cursor.close();
                    }
                    Database.startDownloads();
                    Toast.makeText(activity, "Downloading has been started.", Toast.LENGTH_LONG)
                            .show();
                    Helper.writeLog(context, "Resume Download : all", "clicked",
                            "DownloadServiceActivity", 0);
                }
            }
        } else if (itemId == ResourceIds.IdRes.delete_all_downloads) {
            callSuper = false;
            confirmDeleteAll();
        } else {
            callSuper = true;
        }
        if (callSuper) {
            retValue = super.onOptionsItemSelected(item);
        }
        return retValue;
    }

    /**
     * Fetches a new cursor from downloadStore and hands it to the adapter without closing it here;
     * it is closed here only when there is no adapter to take it. An empty result shows the empty
     * state while the adapter keeps the empty cursor. invalidateOptionsMenu rebuilds the menu, and
     * that runs updateMenuOptions again.
     */
    public void refreshCursor() {
        Logger.logDebugTag("com.android.viewerlib.activity.DownloadServiceActivity",
                " refreshCursor");
        Cursor cursor = this.downloadStore.getAll();
        if (cursor != null && this.adapter != null) {
            this.adapter.setCursor(cursor);
            this.adapter.changeCursor(cursor);
            if (cursor.getCount() < 1) {
                showEmptyState();
            }
        } else if (cursor != null) {
            cursor.close();
        }
        invalidateOptionsMenu();
    }

    /**
     * A clear deletes right away with no dialog, while onDeleteItemClick asks for confirmation
     * first.
     */
    public void onClearItemClick(int position) {
        deleteItem(position);
    }

    public void onDeleteItemClick(int position) {
        confirmDeleteItem(position);
    }

    /**
     * The position value is used as the key for getById. selectedVols holds that row's vid only
     * when the lookup returned a row, and it goes to DeleteSingleListener together with vol_id.
     */
    private void confirmDeleteItem(int position) {
        Cursor cursor = this.downloadStore.getById(position);
        String vol_id = cursor.getString(cursor.getColumnIndex("vid"));
        ArrayList<String> selectedVols = new ArrayList<String>();
        if (cursor != null && cursor.getCount() > 0) {
            selectedVols.add(vol_id);
        }
        if (cursor != null) {
            cursor.close();
        }
        new AlertDialog.Builder(this)
                .setTitle("Delete")
                .setMessage("This will delete from offline storage ")
                .setPositiveButton("Delete", new DeleteSingleListener(
                        this, selectedVols, vol_id))
                .setNegativeButton("Cancel", new CancelListener(this))
                .create().show();
    }

    /**
     * The same position value keys both getById and deleteById. After the row is removed, the
     * volume's notification is cancelled, the list is refreshed and the clear is written to the
     * log with the selected vid.
     */
    private void deleteItem(int position) {
        Cursor cursor = this.downloadStore.getById(position);
        String vol_id = cursor.getString(cursor.getColumnIndex("vid"));
        ArrayList<String> selectedVols = new ArrayList<String>();
        if (cursor != null && cursor.getCount() > 0) {
            selectedVols.add(vol_id);
        }
        if (cursor != null) {
            cursor.close();
        }
        this.downloadStore.deleteById(position);

        DownloadNotifier.getInstance().cancelNotification(context, vol_id);
        refreshCursor();
        Helper.writeLog(context, "Clear : single : " + selectedVols, "clicked",
                "DownloadServiceActivity", 0);
    }

    /**
     * Progress and status broadcasts re-query the whole store. The first non-empty result binds a
     * new adapter and later results swap the adapter's cursor. An empty result is closed and
     * leaves the view as it is. Completion broadcasts repeat the updateMenuOptions decision.
     */
    public class ProgressReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(
                    BroadcastActions.VIEWER_DOWNLOAD_PROGRESS) || intent.getAction().equals(
                    BroadcastActions.VIEWER_DOWNLOAD_STATUS)) {
                Cursor cursor = DownloadServiceActivity.this.downloadStore.getAll();
                if (cursor != null && cursor.getCount() > 0) {
                    if (adapter == null) {
                        bindCursor(cursor);
                    } else {
                        adapter.setCursor(cursor);
                        adapter.changeCursor(cursor);
                    }
                } else if (cursor != null) {
                    cursor.close();
                }
            }
            if (intent.getAction().equals(
                    BroadcastActions.VIEWER_DOWNLOAD_SERVICE_COMPLETE)) {
                Logger.logDebugTag("com.android.viewerlib.activity.DownloadServiceActivity",
                        " Broadcast_Progress VIEWER_DOWNLOAD_SERVICE_COMPLETE");
                // startStopItem is null until the menu is created, so both branches check it.
                if (DownloadServiceActivity.this.areAllProcessed()) {
                    if (startStopItem != null) {
                        Logger.logDebugTag(
                                "com.android.viewerlib.activity.DownloadServiceActivity",
                                " Broadcast_Progress start_stop_download hiding");
                        startStopItem.setVisible(false);
                    }
                } else if (startStopItem != null) {
                    boolean is_service_running = Helper.isServiceRunning(
                            DownloadServiceActivity.this.context,
                            DownloadService.class);
                    Logger.logDebugTag(
                            "com.android.viewerlib.activity.DownloadServiceActivity",
                            " setMenuOptions start_stop_download showing "
                                    + " is_service_running "
                                    + is_service_running);
                    if (is_service_running) {
                        startStopItem.setTitle("Stop Download");
                    } else {
                        startStopItem.setTitle("Resume Download");
                    }
                }
            }
        }
    }

    /**
     * Hides both the grid and the progress bar. The menu items are hidden only if the menu already
     * exists. If it is created later, updateMenuOptions also hides start/stop, because an empty
     * store counts as all processed.
     */
    public void showEmptyState() {
        Logger.logDebugTag("com.android.viewerlib.activity.DownloadServiceActivity",
                " showEmptyWall ");
        gridView.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        emptyText.setVisibility(View.VISIBLE);
        emptyText.setText(ResourceIds.StringIds.no_downloads_txt);
        if (deleteAllItem != null) {
            deleteAllItem.setVisible(false);
        }
        if (startStopItem != null) {
            Logger.logDebugTag("com.android.viewerlib.activity.DownloadServiceActivity",
                    " showEmptyWall start_stop_download hiding");
            startStopItem.setVisible(false);
        }
    }

    public void openPdf(String vol_id) {
        // Opens the volume through AppConfig with type "pdf" and a false flag.
        AppConfig.getInstance().openVolume(context, "pdf", vol_id, Boolean.valueOf(false));
    }

    private void confirmDeleteAll() {
        Cursor cursor = this.downloadStore.getAll();
        // Asks for confirmation only when at least one row exists; with an empty store nothing
        // happens. The cursor is handed to the delete listener; an empty one is closed here.
        if (cursor.getCount() >= 1) {
            // The "Yes" listener receives the open cursor, while "Clear only" gets just the
            // activity.
            new AlertDialog.Builder(this)
                    .setTitle("Delete")
                    .setMessage("Do you also  want to remove from offline storage?")
                    .setPositiveButton("Yes", new DeleteAllListener(this, cursor))
                    .setNegativeButton("Clear only", new ClearAllListener(this))
                    .create().show();
        } else {
            cursor.close();
        }
    }

    /**
     * Runs once from initViews, before any data is bound.
     */
    private void updateGridColumns() {
        // getScaleForWidth turns the screen width in pixels into a column count.
        int screenWidth = Helper.getDisplayMetrics(this.context).widthPixels;
        int columns = Helper.getScaleForWidth(screenWidth);
        this.gridView.setNumColumns(columns);
        this.gridView.invalidate();
    }

    private void trackScreen() {
        // Passes the activity name to Helper.deleteFile.
        Helper.deleteFile(this.context,
                "DownloadServiceActivity");
    }
}
