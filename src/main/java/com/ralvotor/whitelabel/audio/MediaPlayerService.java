/*
 * Plays the stream through a lifecycle driven by intent actions. The start-foreground action
 * stores the URL, posts the custom notification and begins asynchronous preparation, and
 * onPrepared then starts playback. The play action toggles between pause and start. The stop
 * action broadcasts a stopped state and ends the service. Each playback state change redraws the
 * notification icon through updatePlayButton and broadcasts through sendState. The loading dialog
 * belongs to RadioActivity; it is shown and dismissed here inside try blocks.
 */
package com.ralvotor.whitelabel.audio;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.ralvotor.whitelabel.config.Constants;
import com.ralvotor.whitelabel.sandesh.R;

/**
 * Foreground service that streams the radio in one shared MediaPlayer. RadioActivity drives the
 * player through the static instance; the notification's play button toggles playback here and
 * reports the new state with the "radio" broadcast (boolean extra "PLAYING_VALUE"). The stream
 * address comes with the start intent as the String extra "stream_url".
 */
public class MediaPlayerService extends Service implements MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener {

    /**
     * Set in onCreate and cleared in onDestroy, so it is null whenever the service is not running.
     */
    public static MediaPlayerService instance;
    public MediaPlayer mediaPlayer;
    /**
     * Kept by this class rather than queried from the MediaPlayer; the callbacks and the toggle
     * update it.
     */
    public boolean isPlaying;
    public RemoteViews remoteViews;
    public NotificationManager notificationManager;
    public Notification notification;
    public NotificationCompat.Builder notificationBuilder;
    private String streamUrl;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent matches no branch, so nothing happens.
        String action = intent != null ? intent.getAction() : null;
        if (Constants.actionStartForeground.equals(action)) {
            // Keeps the previous URL when the extra is absent, so a repeated start plays the last
            // stream again.
            if (intent.getStringExtra("stream_url") != null) {
                streamUrl = intent.getStringExtra("stream_url");
            }
            // The notification is built first so that remoteViews and notificationBuilder exist
            // before any player callback reaches updatePlayButton.
            showNotification();
            startPlayer();
        } else if (Constants.actionPlay.equals(action)) {
            togglePlayback();
        } else if (Constants.actionStopForeground.equals(action)) {
            sendState(false);
            stopForeground(true);
            stopSelf();
        }
        return START_NOT_STICKY;
    }

    private void startPlayer() {
        // Any earlier player is released before a new one replaces it, so a repeated start does
        // not leave two streams playing.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        mediaPlayer = new MediaPlayer();
        // Without a URL, the new player is left unprepared and the stopped state is reported.
        if (streamUrl == null || TextUtils.isEmpty(streamUrl)) {
            isPlaying = false;
            updatePlayButton();
            sendState(false);
            return;
        }
        try {
            RadioActivity.progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDataSource(streamUrl);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnErrorListener(this);
            // Preparation runs in the background, and the result arrives in onPrepared or onError;
            // both of them close the dialog.
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            dismissProgress();
            isPlaying = false;
            updatePlayButton();
            sendState(false);
        }
    }

    @Override
    public void onPrepared(MediaPlayer player) {
        dismissProgress();
        player.start();
        isPlaying = true;
        updatePlayButton();
        sendState(true);
    }

    @Override
    public boolean onError(MediaPlayer player, int what, int extra) {
        dismissProgress();
        isPlaying = false;
        updatePlayButton();
        sendState(false);
        // Returning true marks the error as handled, so MediaPlayer does not also invoke a
        // completion listener.
        return true;
    }

    private void dismissProgress() {
        try {
            if (RadioActivity.progressDialog != null && RadioActivity.progressDialog.isShowing()) {
                RadioActivity.progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void togglePlayback() {
        // Before the first start there is no player, so the toggle is ignored and no state is
        // broadcast.
        if (mediaPlayer == null) {
            return;
        }
        try {
            if (isPlaying) {
                mediaPlayer.pause();
            } else {
                mediaPlayer.start();
            }
            // The flag flips only when pause or start succeeds. On IllegalStateException it keeps
            // its value, but the current state is still redrawn and broadcast.
            isPlaying = !isPlaying;
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        updatePlayButton();
        sendState(isPlaying);
    }

    private void updatePlayButton() {
        // Skipped until showNotification has built the views.
        if (remoteViews == null) {
            return;
        }
        remoteViews.setImageViewResource(R.id.status_bar_play,
                isPlaying ? R.drawable.apollo_holo_dark_pause : R.drawable.apollo_holo_dark_play);
        // RemoteViews changes appear only after the notification is rebuilt and posted again under
        // the same id.
        notification = notificationBuilder.build();
        notificationManager.notify(Constants.notificationId, notification);
    }

    private void sendState(boolean playing) {
        Intent stateIntent = new Intent("radio");
        stateIntent.putExtra("PLAYING_VALUE", playing);
        sendBroadcast(stateIntent);
    }

    private void showNotification() {
        remoteViews = new RemoteViews(getPackageName(), R.layout.status_bar_radio);
        // Starts with the pause icon because playback is about to begin.
        remoteViews.setImageViewResource(R.id.status_bar_play, R.drawable.apollo_holo_dark_pause);

        Intent playIntent = new Intent(this, MediaPlayerService.class);
        playIntent.setAction(Constants.actionPlay);
        remoteViews.setOnClickPendingIntent(R.id.status_bar_play,
                PendingIntent.getService(this, 0, playIntent, 0));
        Intent closeIntent = new Intent(this, MediaPlayerService.class);
        closeIntent.setAction(Constants.actionStopForeground);
        remoteViews.setOnClickPendingIntent(R.id.status_bar_collapse,
                PendingIntent.getService(this, 0, closeIntent, 0));

        Intent mainIntent = new Intent(this, RadioActivity.class);
        mainIntent.setAction(Constants.actionMain);
        // Tapping the notification opens RadioActivity in a fresh task, clearing any existing one.
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        notificationBuilder = new NotificationCompat.Builder(this);
        notificationBuilder.setSmallIcon(R.drawable.apollo_holo_dark_play)
                .setContent(remoteViews)
                .setOngoing(true)
                .setContentIntent(PendingIntent.getActivity(this, 0, mainIntent, 0));
        notification = notificationBuilder.build();
        // Foreground status keeps the service alive during playback. stopForeground(true), called
        // by the stop action and in onDestroy, removes the notification.
        startForeground(Constants.notificationId, notification);
    }

    @Override
    public void onDestroy() {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        stopForeground(true);
        instance = null;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
