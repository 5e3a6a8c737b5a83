/*
 * Shows and updates one status-bar notification per download, keyed by the current volume's id
 * parsed as an int. onDownloadProgress is the entry point: it checks the download table's
 * show_notification flag, builds a notification with a skip action at 0%, updates the bar below
 * 100%, and rebuilds it without actions to say complete at 100% or more. buildNotification stores
 * the builder and manager in fields. updateProgress, showCompleteNotification and
 * showStoppedNotification reuse those fields, so a build must come first.
 */
package com.android.viewerlib.serviceManager;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.support.v4.app.NotificationCompat;

import com.android.viewerlib.ResourceIds;
import com.android.viewerlib.activity.PdfViewerActivity;
import com.android.viewerlib.constants.BroadcastActions;
import com.android.viewerlib.core.CurrentVolume;
import com.android.viewerlib.utility.Logger;
import com.android.viewerlib.utility.RWBroadcastReceiver;

public class DownloadNotifier {

	private static DownloadNotifier instance;
	private NotificationManager notificationManager;
	private NotificationCompat.Builder builder;
	/**
	 * Holds the notification id. showNotification overwrites it with the volume id, so posts,
	 * updates and cancels for one volume all use the same slot.
	 */
	int notificationId = 1;

	private DownloadNotifier() {

	}

	/**
	 * Lazily creates the one shared instance on the first call, so every caller shares the builder
	 * and manager fields.
	 */
	public static DownloadNotifier getInstance() {
		if (instance == null) {
			instance = new DownloadNotifier();
		}
		return instance;
	}

	private void updateProgress(int progress, int pageNo) {
		// Example: progress 40, pageNo 12 and a page count of 30 show "Download in progress 12/30"
		// with the bar at 40 of 100; pageNo and progress are independent inputs.
		builder.setContentText("Download in progress " + pageNo + "/" + CurrentVolume.getPageCount());
		builder.setProgress(100, progress, false);
		notificationManager.notify(notificationId, builder.build());
	}

	private void showNotification(Context context, Boolean showAction) {

		// A volume id that is not a decimal int makes parseInt throw NumberFormatException here.
		notificationId = Integer.parseInt(CurrentVolume.getVolumeId());

		Logger.logDebug("com.android.viewerlib.serviceManager.Notification createNotification id "
				+ notificationId);

		Intent notificationIntent = new Intent(context, PdfViewerActivity.class);
		notificationIntent.putExtra("volume_id", CurrentVolume.getVolumeId());

		notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		// Using the volume id as request code gives each volume its own PendingIntent, so a tap
		// opens the viewer with that volume's extra.
		PendingIntent pending = PendingIntent.getActivity(context, notificationId, notificationIntent,
				0);

		// Always requests the skip variant. buildNotification also assigns the builder and manager
		// fields that later updates use.
		NotificationCompat.Builder builder = buildNotification(pending, context, showAction, "skip");

		NotificationManager nManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		nManager.notify(notificationId, builder.build());
	}

	private NotificationCompat.Builder buildNotification(PendingIntent pending, Context context,
			Boolean showAction, String pauseOrSkip) {
		notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		builder = new NotificationCompat.Builder(context);
		String textContent;
		// The title is the subtitle alone, or "subtitle, coverPath" when a non-empty cover path is
		// set.
		if (CurrentVolume.getCoverPath() != null && !CurrentVolume.getCoverPath().equals("")) {
			textContent = CurrentVolume.getSubtitle() + ", " + CurrentVolume.getCoverPath();
		} else {
			textContent = CurrentVolume.getSubtitle();
		}

		builder.setContentTitle(textContent)
				.setContentText("Download in progress")
				.setSmallIcon(ResourceIds.drawable.ic_download)
				.setContentIntent(pending);

		// With showAction false, or a pauseOrSkip other than "skip" or "resume", no action button
		// is added.
		if (showAction) {

			if (pauseOrSkip.equals("skip")) {
				Logger.logDebug("com.android.viewerlib.serviceManager.Notification Clicked on Skip " );
				Intent skipIntent = new Intent(context, RWBroadcastReceiver.class);
				skipIntent.setAction(BroadcastActions.VIEWER_ACTION_SKIP);
				// RWBroadcastReceiver reads this int extra and opens its dialog only if it still
				// equals the current volume id.
				skipIntent.putExtra("vol_id", notificationId);

				PendingIntent contentIntent = PendingIntent.getBroadcast(context,
						(int) System.currentTimeMillis(), skipIntent, PendingIntent.FLAG_UPDATE_CURRENT);
				builder.addAction(ResourceIds.drawable.resume, "Skip this", contentIntent);

			} else if (pauseOrSkip.equals("resume")) {

				Intent resumeIntent = new Intent(context, RWBroadcastReceiver.class);
				resumeIntent.setAction(BroadcastActions.VIEWER_ACTION_RESUME);
				resumeIntent.putExtra("vol_id", notificationId);

				PendingIntent contentIntent = PendingIntent.getBroadcast(context,
						(int) System.currentTimeMillis(), resumeIntent, PendingIntent.FLAG_UPDATE_CURRENT);
				builder.addAction(ResourceIds.drawable.pause, "Resume", contentIntent);

			}
		}

		return builder;
	}

	/**
	 * Returns true only when a download row exists for the current volume and its
	 * show_notification column is 1. A null or empty cursor gives false.
	 */
	private boolean shouldShowNotification() {
		Boolean showNotification = true;
		DBDownloadService downloadService = new DBDownloadService();
		Cursor cursorEvent = downloadService.getByVid(CurrentVolume.getVolumeId());

		int showNotificationTemp;
		if (cursorEvent != null && cursorEvent.getCount() > 0) {
			showNotificationTemp = cursorEvent.getInt(cursorEvent.getColumnIndex("show_notification"));
			if (cursorEvent != null) {
				cursorEvent.close();
			}
		} else {
			if (cursorEvent != null) {
				cursorEvent.close();
			}
			return false;
		}

		if (showNotificationTemp == 1) {
			showNotification = true;
		} else {
			showNotification = false;
		}
		return showNotification;
	}

	private void showCompleteNotification() {
		builder.setContentText("Download complete");
		// A max and progress of zero remove the bar and leave just the text.
		builder.setProgress(0, 0, false);
		notificationManager.notify(notificationId, builder.build());
	}

	/**
	 * Updates the download notification of the current volume.
	 * 
	 * @param context
	 * @param progressValue
	 *            Download progress in percentage. Pass 0 on initializing
	 * @param pageNo
	 *            Page no of the download in progress
	 */
	public void onDownloadProgress(Context context, int progressValue, int pageNo) {
		// When notifications are off for this volume, the else branch cancels any notification
		// already posted under its id.
		Boolean showNotification = shouldShowNotification();

		if (showNotification) {
			// A value of 0 starts a fresh notification with the skip action. Values from 1 to 99,
			// or negative values, update the bar after building one if none exists. 100 or more
			// rebuilds without actions and marks the download complete.
			if (progressValue == 0) {
				Logger.logDebug("com.android.viewerlib.serviceManager.Notification createNotification progress_value 0");
				showNotification(context, true);
			}
			// Download in progress
			else if (progressValue < 100) {

				Logger.logDebug("com.android.viewerlib.serviceManager.Notification createNotification progress_value " + progressValue);
				if (builder == null) {
					Logger.logDebug("com.android.viewerlib.serviceManager.Notification createNotification mBuilder null ");
					showNotification(context, true);
				}
				updateProgress(progressValue, pageNo);
			}
			// Completed
			else {
				showNotification(context, false);
				showCompleteNotification();
			}
		} else {
			NotificationManager nMgr = (NotificationManager) context.getApplicationContext()
					.getSystemService(Context.NOTIFICATION_SERVICE);
			nMgr.cancel(Integer.parseInt(CurrentVolume.getVolumeId()));

		}

	}

	public void cancelNotification(Context context, String volId) {
		NotificationManager nMgr = (NotificationManager) context.getApplicationContext()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Uses the same id that notify used, so this removes that volume's notification; a
		// non-numeric volId throws.
		nMgr.cancel(Integer.parseInt(volId));
	}

	public void showStoppedNotification(String volId, int progressValue) {
		// Without an earlier build the call does nothing; otherwise it keeps the last title and
		// actions.
		if (builder != null) {
			builder.setContentText("Download Stopped - Network error");
			builder.setProgress(100, progressValue, false);
			notificationManager.notify(Integer.parseInt(volId), builder.build());
		}

	}
}
