/*
 * Drives a streaming-radio screen that starts, pauses and stops a playback service and keeps the
 * play button icon and a spinning disc animation in step with the player. A tap on play goes
 * through play to startPlayback. On first use, tracked by a "FirstTime" preference, that method
 * starts MediaPlayerService with the stream URL this activity was launched with; after that it
 * flips the running player through togglePlayback. Player state is shared through the service's
 * static instance: its isPlaying flag, mediaPlayer, notification and remote views. A receiver for
 * "radio" broadcasts, registered in onResume and removed in onStop, applies play or pause requests
 * to the player and the views.
 */
package com.ralvotor.whitelabel.audio;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Toast;

import com.ralvotor.whitelabel.commonActivites.BaseActivity;
import com.ralvotor.whitelabel.config.Constants;
import com.ralvotor.whitelabel.other.share.Helper;
import com.ralvotor.whitelabel.sandesh.R;

public class RadioActivity extends BaseActivity {

    private ImageView playButton;
    private ImageView cdImage;
    private Animation rotateAnimation;
    private Intent serviceIntent;
    private RadioActivity activity;
    private ImageView stopButton;
    /**
     * Copy of the "FirstTime" preference, refreshed on every play tap and read only inside
     * startPlayback.
     */
    private boolean firstTime;
    public static ProgressDialog progressDialog;
    private static SharedPreferences prefs;
    IntentFilter intentFilter;

    /**
     * Lazily opens one private preferences file named after this class and caches it in a static
     * field, so every instance and caller shares the same "FirstTime" flag; the first caller's
     * context is the one used.
     */
    public static SharedPreferences getPrefs(Context context) {
        if (prefs == null)
            prefs = context.getSharedPreferences(RadioActivity.class.getName(), Context.MODE_PRIVATE);
        return prefs;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_radio);
        activity = this;
        playButton = (ImageView) findViewById(R.id.playBT);
        cdImage = (ImageView) findViewById(R.id.cdIV);
        stopButton = (ImageView) findViewById(R.id.stopIV);
        rotateAnimation = AnimationUtils.loadAnimation(activity, R.anim.rotate);
        // Keeps the disc at the angle the rotation ends on instead of snapping back to its start.
        rotateAnimation.setFillAfter(true);
        serviceIntent = new Intent(activity, MediaPlayerService.class);
        // The service is asked to start in the foreground and is handed the launching intent's
        // stream URL, which is null if the launcher supplied none.
        serviceIntent.setAction(Constants.actionStartForeground);
        serviceIntent.putExtra("stream_url", getIntent().getStringExtra("stream_url"));
        intentFilter = new IntentFilter();
        intentFilter.addAction("radio");
        progressDialog = new ProgressDialog(activity, 4);
        progressDialog.setMessage("Preparing Media Player.");
        stopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The service may not exist yet if play was never tapped, hence the null check
                // before releasing its player.
                if (MediaPlayerService.instance != null) {
                    MediaPlayerService.instance.mediaPlayer.release();
                }
                stopService(serviceIntent);
                cdImage.clearAnimation();
                playButton.setImageResource(R.drawable.apollo_holo_dark_play);
                // Resetting the flag to true sends the next play tap down startPlayback's
                // start-service branch instead of toggling a released player; commit writes it
                // synchronously before finish closes the screen.
                RadioActivity.getPrefs(activity).edit().putBoolean("FirstTime", true).commit();
                finish();
            }
        });
    }

    BroadcastReceiver playbackReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra defaults to false, so a "radio" broadcast without PLAYING_VALUE
            // pauses.
            if (!intent.getBooleanExtra("PLAYING_VALUE", false)) {
                if (MediaPlayerService.instance != null) {
                    MediaPlayerService.instance.mediaPlayer.pause();
                }
                cdImage.clearAnimation();
                playButton.setImageResource(R.drawable.apollo_holo_dark_play);
            } else {
                if (MediaPlayerService.instance != null) {
                    MediaPlayerService.instance.mediaPlayer.start();
                }
                cdImage.startAnimation(rotateAnimation);
                playButton.setImageResource(R.drawable.apollo_holo_dark_pause);
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // With no network only a toast is shown and the views are left as they were, but the
        // receiver is still registered below.
        if (Helper.isNetworkAvailable(this)) {
            if (MediaPlayerService.instance != null) {
                if (MediaPlayerService.instance.isPlaying) {
                    cdImage.startAnimation(rotateAnimation);
                    playButton.setImageResource(R.drawable.apollo_holo_dark_pause);
                    // MediaPlayer throws IllegalStateException when start or pause is called in a
                    // state that does not allow it, for example while preparing; this is logged
                    // and the UI keeps its new state.
                    try {
                        MediaPlayerService.instance.mediaPlayer.start();
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        if (MediaPlayerService.instance.mediaPlayer != null) {
                            MediaPlayerService.instance.mediaPlayer.pause();
                        }
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                    cdImage.clearAnimation();
                    playButton.setImageResource(R.drawable.apollo_holo_dark_play);
                }
            }
        } else {
            Toast.makeText(activity, "No Network Found.", Toast.LENGTH_SHORT).show();
        }
        registerReceiver(playbackReceiver, intentFilter);
    }

    @Override
    protected void onStop() {
        // Undoes the registration made in onResume so the receiver no longer touches this
        // activity's views once it is stopped.
        unregisterReceiver(playbackReceiver);
        super.onStop();
    }

    private void startPlayback(Intent intent) {
        // Example: on a fresh install the key is absent, so the default true takes the start
        // branch, stores false and starts the service; a later tap with the service alive toggles.
        // If the flag is false but the instance is gone, the start branch runs again.
        firstTime = getPrefs(activity).getBoolean("FirstTime", true);
        if (!firstTime && MediaPlayerService.instance != null) {
            togglePlayback();
        } else {
            getPrefs(activity).edit().putBoolean("FirstTime", false).commit();
            cdImage.startAnimation(rotateAnimation);
            // On the very first start the instance is still null, so only the disc spins here; on
            // a restart the service is marked playing and its notification button set to pause
            // before startService.
            if (MediaPlayerService.instance != null) {
                MediaPlayerService.instance.remoteViews.setImageViewResource(R.id.status_bar_play, R.drawable.apollo_holo_dark_pause);
                playButton.setImageResource(R.drawable.apollo_holo_dark_pause);
                MediaPlayerService.instance.isPlaying = true;
            }
            startService(intent);
        }
        if (MediaPlayerService.instance != null) {
            try {
                // Below API 11 the prebuilt Notification is posted; from 11 up a fresh one is
                // built from the builder. Posting under the same Constants.notificationId replaces
                // the shown notification, so it reflects the state just set.
                if (Build.VERSION.SDK_INT < 11) {
                    MediaPlayerService.instance.notificationManager.notify(Constants.notificationId, MediaPlayerService.instance.notification);
                } else if (Build.VERSION.SDK_INT >= 11) {
                    MediaPlayerService.instance.notificationManager.notify(Constants.notificationId, MediaPlayerService.instance.notificationBuilder.build());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Public with a View parameter, the shape of a view click handler; without network it only
     * shows a toast.
     */
    public void play(View view) {
        if (Helper.isNetworkAvailable(this)) {
            startPlayback(serviceIntent);
        } else {
            Toast.makeText(activity, "No Network Found.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Toggle playback
     */
    private void togglePlayback() {
        // Only called from startPlayback after checking that the instance is not null. It flips
        // isPlaying first, then changes the player, the notification button view and this screen's
        // views to match; startPlayback re-posts the notification afterwards.
        if (MediaPlayerService.instance.isPlaying) {
            MediaPlayerService.instance.isPlaying = false;
            if (MediaPlayerService.instance != null) {
                try {
                    MediaPlayerService.instance.mediaPlayer.pause();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
                MediaPlayerService.instance.remoteViews.setImageViewResource(R.id.status_bar_play, R.drawable.apollo_holo_dark_play);
            }
            cdImage.clearAnimation();
            playButton.setImageResource(R.drawable.apollo_holo_dark_play);
        } else {
            MediaPlayerService.instance.isPlaying = true;
            cdImage.startAnimation(rotateAnimation);
            playButton.setImageResource(R.drawable.apollo_holo_dark_pause);
            if (MediaPlayerService.instance != null) {
                if (MediaPlayerService.instance.remoteViews != null) {
                    MediaPlayerService.instance.remoteViews.setImageViewResource(R.id.status_bar_play, R.drawable.apollo_holo_dark_pause);
                }
                try {
                    MediaPlayerService.instance.mediaPlayer.start();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
