/*
 * Plays a video from the URL in the "video_url" intent extra in a VideoView with media controls, a
 * progress bar while it prepares and a reload button. onCreate gives up with a toast when there is
 * no network. Otherwise it starts loading, and the prepared callback stores the MediaPlayer that
 * the pause and resume helpers and the lifecycle methods act on. A local broadcast about network
 * state pauses playback when the network is lost and reloads the video when it returns.
 */
package com.ralvotor.whitelabel.video;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.Toast;
import android.widget.VideoView;

import com.joanzapata.android.iconify.IconDrawable;
import com.joanzapata.android.iconify.Iconify;
import com.ralvotor.whitelabel.commonActivites.BaseActivity;
import com.ralvotor.whitelabel.other.share.Helper;
import com.ralvotor.whitelabel.sandesh.R;

/**
 * used for play a video from custom url
 */
public class NativeVideoPlayActivity extends BaseActivity {

    private VideoView videoView;
    private String videoUrl = "";
    private ProgressBar progressBar;
    private MediaController mediaController;
    /**
     * Null until the video is prepared; pauseVideo and resumeVideo skip it while it is null.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Must be set before initViews, which uses it to resolve the icon color.
     */
    private NativeVideoPlayActivity activityRef;
    private ImageView reloadButton;
    private boolean networkAvailable;
    /**
     * Kept so onDestroy can unregister it; it stays null when onCreate returns early.
     */
    private BroadcastReceiver networkReceiver;

    private void initViews() {
        //init the videoview
        videoView = (VideoView) findViewById(R.id.myVideoView);
        progressBar = (ProgressBar) findViewById(R.id.progressBar2);
        mediaController = new MediaController(this);
        reloadButton = (ImageView) findViewById(R.id.reloadIV);

        IconDrawable reloadIcon = new IconDrawable(this, Iconify.IconValue.fa_refresh).color(ContextCompat.getColor(activityRef, R.color.white)).actionBarSize();
        reloadButton.setImageDrawable(reloadIcon);

        videoUrl = getIntent().getStringExtra("video_url");

        // A missing or empty URL finishes the activity; onCreate checks for it and returns.
        if (videoUrl == null || TextUtils.isEmpty(videoUrl)) {
            finish();
        }

    }

    /**
     * loads video url to videoview for buffering
     */
    private void loadVideo() {
        // The progress bar shows until onPrepared or the error listener hides it.
        progressBar.setVisibility(View.VISIBLE);
        //attach media controller and play the video in the videoview
        videoView.setMediaController(mediaController);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        // A new controller anchored to the video view replaces the one set just above, so each
        // reload gets a fresh controller.
        MediaController mediaController = new MediaController(this);
        mediaController.setAnchorView(videoView);
        // Set video link to VideoView
        Uri uri = Uri.parse(videoUrl);
        videoView.setMediaController(mediaController);
        // Setting the URI again makes the view prepare the video again, so reload and network
        // recovery both go through this method.
        videoView.setVideoURI(uri);
        videoView.requestFocus();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_native_video_play);

        activityRef = this;

        //check for network here
        if (!Helper.isNetworkAvailable(this)) {
            Toast.makeText(activityRef, "No Network Found.", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        initViews();
        // no url given, the activity is already finishing
        if (TextUtils.isEmpty(videoUrl)) {
            return;
        }
        loadVideo();

        //set error handling for videoview
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Returning true marks the error as handled, so VideoView does not show its own
                // error dialog on top of the toast.
                pauseVideo();
                progressBar.setVisibility(View.GONE);
                Toast.makeText(activityRef, "Unable to play video.", Toast.LENGTH_LONG).show();
                return true;
            }
        });

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer player) {
                progressBar.setVisibility(View.GONE);
                // Playback starts as soon as the video is prepared.
                mediaPlayer = player;
                mediaPlayer.start();
            }
        });

        reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadVideo();
            }
        });

        // Listens for the app's local NetworkAvailable broadcast; a missing isNetworkAvailable
        // extra counts as no network.
        IntentFilter intentFilter = new IntentFilter("com.ralvotor.whitelabel.other.networkmanager.NetworkAvailable");

        LocalBroadcastManager.getInstance(this)
                .registerReceiver(networkReceiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context,
                                          Intent intent) {
                        networkAvailable = intent
                                .getBooleanExtra("isNetworkAvailable",
                                        false);
                        if (!networkAvailable) {
                            pauseVideo();
                            try {
                                // If the Snackbar cannot be shown, the same message goes out as a
                                // toast.
                                Snackbar.make(
                                        getWindow()
                                                .getDecorView()
                                                .getRootView(),
                                        "No internet connection",
                                        0)
                                        .show();
                            } catch (Exception e) {
                                Toast.makeText(activityRef, "No internet connection", Toast.LENGTH_LONG).show();

                                e.printStackTrace();

                            }
                        } else {

                            if (networkAvailable) {
                                //we have internet connection now , we can load videos
                                loadVideo();
                            }
                        }
                    }
                }, intentFilter);
    }

    private void pauseVideo(){
        // An IllegalStateException, thrown when the player is in a state that does not allow the
        // call, is logged rather than rethrown.
        try {
            if (mediaPlayer != null) {
                mediaPlayer.pause();
            }
        } catch (IllegalStateException e){
            e.printStackTrace();
        }
    }

    private void resumeVideo(){
        try {
            if (mediaPlayer != null) {
                mediaPlayer.start();
            }
        } catch (IllegalStateException e){
            e.printStackTrace();
        }
    }



    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen pauses playback, and onResume restarts the same player.
        pauseVideo();
    }

    @Override
    public void onResume() {
        super.onResume();
        resumeVideo();
    }

    @Override
    protected void onStop() {
        super.onStop();
        try {
            if (mediaPlayer != null) {
                // Stop and release free the player's resources once the activity is no longer
                // visible; state errors are caught.
                mediaPlayer.stop();
                mediaPlayer.release();
            }
        } catch (IllegalStateException e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check is needed because the receiver is registered only when onCreate gets past
        // both early returns.
        if (networkReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(networkReceiver);
        }
    }
}
