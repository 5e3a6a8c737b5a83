/*
 * Full-screen activity that plays a YouTube video whose id arrives in the "videos" intent extra.
 * It also shows how many people are watching, shows ads in two layouts and offers a share link.
 * Player initialization is asynchronous: initViews starts it, and onInitializationSuccess starts
 * playback, builds the stats URL and begins polling it, with each response scheduling the next
 * poll three seconds later. Rotation toggles full screen, Back leaves full screen in portrait, and
 * onDestroy stops the polling.
 */
package com.ralvotor.whitelabel.video;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.joanzapata.android.iconify.IconDrawable;
import com.joanzapata.android.iconify.Iconify;
import com.android.viewerlib.f.RequestManager;
import com.ralvotor.whitelabel.other.share.AnalyticsTracker;
import com.ralvotor.whitelabel.other.share.Helper;
import com.ralvotor.whitelabel.sandesh.R;

/**
 * used for showing live tv for app in real time
 */

public class LiveVideoActivity extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener {

    private YouTubePlayerView youtubePlayerView;
    private YouTubePlayer youTubePlayer;
    /**
     * this is used for intent from other activity or some other entry
     */
    private String videoId;
    private TextView watchingNowText;
    /**
     * this is used to get statics of views of live stream
     */
    private String statsUrl;
    /**
     * Both hostActivity and activityRef are set to this in initViews, so anything that uses them,
     * such as the analytics calls in onCreate, must run after it.
     */
    private LiveVideoActivity hostActivity;
    /**
     * used to know that youtube player is in full screen or not
     */
    private boolean fullscreen;
    private int orientation;
    /**
     * button to share link of live tv
     */
    private ImageView shareButton;

    private LiveVideoActivity activityRef;

    /**
     * Queues the next stats poll; onDestroy clears it.
     */
    private final Handler statsHandler = new Handler();
    private boolean destroyed;

    private void loadAd(LinearLayout concreteLayout) {
        try {
            // Clearing the layout first stops ads from piling up, since onResume calls this on
            // every resume.
            concreteLayout.removeAllViews();
            Helper.setAdWithFlag(concreteLayout,this,false);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initViews() {
        activityRef = this;
        youtubePlayerView = (YouTubePlayerView) findViewById(R.id.youtube_view);
        // Initialization reports back through onInitializationSuccess or onInitializationFailure
        // on this activity.
        youtubePlayerView.initialize("YOUR_YOUTUBE_API_KEY", this);
        watchingNowText = (TextView) findViewById(R.id.watchingnowTV);
        videoId = getIntent().getStringExtra("videos");
        hostActivity = this;
        shareButton = (ImageView) findViewById(R.id.shareIV);
        IconDrawable iconDrawable = new IconDrawable(this, Iconify.IconValue.fa_share).colorRes(R.color.white).actionBarSize();
        shareButton.setImageDrawable(iconDrawable);
    }

    /**
     * fetch view count time to time
     */
    private void fetchWatchingCount() {
        try {
            // Needs statsUrl, which is set only in onInitializationSuccess, just before the first
            // call. The response body is shown as it is, followed by " Watching now".
            StringRequest stringRequest = new StringRequest(Request.Method.POST, statsUrl,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            watchingNowText.setText("" + response.toString() + " Watching now");
                            //call the updated count after 3 seconds
                            statsHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (!destroyed) {
                                        fetchWatchingCount();
                                    }
                                }
                            }, 3000);
                        }
                    }, new Response.ErrorListener() {
                // An error does not schedule another poll, so counting stops after the first
                // failed request.
                @Override
                public void onErrorResponse(VolleyError error) {
                }

            });
            // The request is tagged with statsUrl in the shared request queue.
            RequestManager.getInstance(hostActivity).addToRequestQueue(stringRequest, statsUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Returns the player view as a Provider so initialization can be retried after the recovery
     * dialog.
     */
    private YouTubePlayer.Provider getPlayerView() {
        return (YouTubePlayerView) findViewById(R.id.youtube_view);
    }

    /**
     * this is used to listen playback feature
     */

    private YouTubePlayer.PlaybackEventListener playbackListener = new YouTubePlayer.PlaybackEventListener() {
        @Override
        public void onPlaying() {

        }
        @Override
        public void onPaused() {

        }

        @Override
        public void onStopped() {

        }

        @Override
        public void onSeekTo(int i) {
        }

        @Override
        public void onBuffering(boolean b) {

        }
    };
    /**
     * this is used to listen if any buffering happen or anything like that
     */
    private YouTubePlayer.PlayerStateChangeListener playerStateListener = new YouTubePlayer.PlayerStateChangeListener() {
        @Override
        public void onLoading() {

        }

        @Override
        public void onAdStarted() {
        }

        @Override
        public void onVideoStarted() {

        }

        @Override
        public void onLoaded(String s) {

        }

        @Override
        public void onVideoEnded() {
        }

        @Override
        public void onError(YouTubePlayer.ErrorReason errorReason) {
        }
    };

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {
        if (result.isUserRecoverableError()) {
            // Recoverable errors show the library's recovery dialog with request code 11, which
            // onActivityResult matches to retry initialization; other errors show a toast.
            result.getErrorDialog(this, 11).show();
        } else {
            Toast.makeText(this, "Error while playing video",
                    Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, final YouTubePlayer player, boolean wasRestored) {

        player.setPlayerStateChangeListener(playerStateListener);
        player.setPlaybackEventListener(playbackListener);

        // cueVideo runs only for a fresh player; loadVideo then runs in either case, and play
        // starts playback.
        if (!wasRestored) {
            player.cueVideo(videoId);
        }
        player.loadVideo(videoId);
        player.play();
        // The listener records the player's full-screen state in fullscreen, which onBackPressed
        // reads.
        player.setOnFullscreenListener(new YouTubePlayer.OnFullscreenListener() {
            @Override
            public void onFullscreen(boolean b) {
                fullscreen = b;
                if (b) {
                    player.setFullscreen(true);
                } else {
                    player.setFullscreen(false);
                }

            }
        });
        youTubePlayer = player;
        // The video id becomes the v parameter of the live stats URL, and polling starts only now
        // that the player is ready.
        statsUrl = "https://www.youtube.com/live_stats?v=" + videoId;
        fetchWatchingCount();
    }

    @Override
    protected void onActivityResult(int requestCode,
                                    int resultCode, Intent data) {

        // Code 11 is the request code passed to the recovery dialog in onInitializationFailure.
        if (requestCode == 11 ) {
            getPlayerView().initialize("YOUR_YOUTUBE_API_KEY", this);
        }
    }

    /**
     * In portrait, Back first leaves full screen; in landscape, or when not in full screen, it
     * closes the activity.
     */
    @Override
    public void onBackPressed() {
        //check if screen orientation is landscape or portrait
        if (fullscreen && orientation == Configuration.ORIENTATION_PORTRAIT) {
            //leave fullscreen mode
            youTubePlayer.setFullscreen(false);
        } else {
            super.onBackPressed();
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        try {
            // orientation is kept for onBackPressed. Landscape forces full screen and portrait
            // leaves it, but only once the player exists.
            orientation = newConfig.orientation;
            //check for landscape or portrait mode and set any actions here
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                //show youtube player in fullscreen
                if (youTubePlayer != null) {
                    youTubePlayer.setFullscreen(true);
                    fullscreen = true;
                }
            } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                if (youTubePlayer != null) {
                    youTubePlayer.setFullscreen(false);
                    fullscreen = false;
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView, and initViews needs the
        // inflated layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_live_video);
        // The starting orientation, kept until onConfigurationChanged updates it.
        orientation = getResources().getConfiguration().orientation;
        initViews();

        try{
            AnalyticsTracker.trackScreen("Our Live Tv",this);
        } catch (Exception e){
            e.printStackTrace();
        }

        try{
            AnalyticsTracker.trackEvent("Our Live TV", "showing", activityRef.getLocalClassName(), 0L, activityRef);
        } catch (Exception e){
            e.printStackTrace();
        }
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shares a short link made of the youtu.be domain and the video id, with the app
                // name plus " Live TV" as the subject.
                if(videoId != null && !TextUtils.isEmpty(videoId)){

                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getText(R.string.app_name)+" Live TV");
                    String shareString = "https://youtu.be/"+videoId;
                    shareIntent.putExtra(Intent.EXTRA_TEXT, shareString);
                    startActivity(Intent.createChooser(shareIntent, "Share URL"));

                }
            }
        });

        // Without a video id there is nothing to share, so the button is hidden.
        if(videoId == null || TextUtils.isEmpty(videoId)){
            shareButton.setVisibility(View.GONE);
        }

    }


    @Override
    protected void onResume() {
        super.onResume();
        LinearLayout concreteLayout = (LinearLayout) this
                .findViewById(R.id.linearLayout);
        LinearLayout concreteLayout1 = (LinearLayout) this
                .findViewById(R.id.linearLayout1);

        // Both ad layouts are cleared and refilled on every resume.
        loadAd(concreteLayout);
        loadAd(concreteLayout1);
    }

    @Override
    protected void onDestroy() {
        destroyed = true;
        // Removing queued callbacks drops a pending poll. The destroyed flag set just before
        // covers a request already in flight, whose response would post again.
        statsHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
