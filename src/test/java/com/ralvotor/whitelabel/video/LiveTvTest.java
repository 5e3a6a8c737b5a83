/*
 * Exercises live TV from two entry points. The main screen's menu item opens
 * NativeVideoPlayActivity on the configured stream. Helper.openVideoOrLink hands a YouTube watch
 * URL to LiveVideoActivity. The first test fires the player's prepared callback by hand with a
 * prepared MediaPlayer, then toggles connectivity through setNetwork to see the player pause and
 * reload.
 */
package com.ralvotor.whitelabel.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.VideoView;

import com.ralvotor.whitelabel.AppDriver;
import com.ralvotor.whitelabel.FeedActivities.MainActivityNewDesign;
import com.ralvotor.whitelabel.config.AppConfig;
import com.ralvotor.whitelabel.other.share.Helper;
import com.ralvotor.whitelabel.sandesh.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class LiveTvTest {

    @Before
    public void newProcess() throws Exception {
        AppDriver.newProcess();
        AppDriver.storeConfig("media/config.json");
    }

    @Test
    public void liveTvItemPlaysTheStreamAndReloadsWhenTheNetworkComesBack() throws Exception {
        MainActivityNewDesign main = Robolectric.buildActivity(MainActivityNewDesign.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.action_live_tv);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(NativeVideoPlayActivity.class.getName(), next.getComponent().getClassName());

        Activity player = Robolectric.buildActivity(NativeVideoPlayActivity.class, next).setup().get();
        VideoView video = (VideoView) player.findViewById(R.id.myVideoView);
        View progress = player.findViewById(R.id.progressBar2);
        String stream = "https://api.publisher.example/files/media/live.m3u8";
        assertEquals(stream, shadowOf(video).getVideoURIString());
        // The stream as the device's player would have prepared it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(stream), new ShadowMediaPlayer.MediaInfo(60000, 0));
        // Prepared against the media info registered just above, which gives a 60000 ms duration
        // and zero preparation delay.
        MediaPlayer prepared = new MediaPlayer();
        prepared.setDataSource(stream);
        prepared.prepare();
        // The shadow VideoView only stores the listener the activity set, so it is called by hand.
        // The activity is then expected to start playback and hide the progress bar.
        shadowOf(video).getOnPreparedListener().onPrepared(prepared);
        assertTrue(prepared.isPlaying());
        assertEquals(View.GONE, progress.getVisibility());

        // Going offline must pause the player. Coming back shows the progress bar again, which the
        // test takes as the stream being loaded anew.
        setNetwork(false);
        assertFalse("paused while offline", prepared.isPlaying());
        setNetwork(true);
        assertEquals("the stream is loaded again", View.VISIBLE, progress.getVisibility());
    }

    @Test
    public void youtubeLiveTvOpensThePlayerWithTheVideoIdAfterV() throws Exception {
        Activity main = Robolectric.buildActivity(Activity.class).setup().get();
        // The test relies on AppConfig.initialize giving the same config both times, so that both
        // writes land in the one settings object that openVideoOrLink reads.
        AppConfig.initialize(main).settings.features.liveTv.type = "youtube";
        AppConfig.initialize(main).settings.features.liveTv.url = "https://www.youtube.com/watch?v=AbCdEfGhIjK&t=1";
        Helper.openVideoOrLink(main);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LiveVideoActivity.class.getName(), next.getComponent().getClassName());
        // The id is the value of the v parameter up to the next &, so &t=1 is dropped and
        // AbCdEfGhIjK remains.
        assertEquals("AbCdEfGhIjK", next.getStringExtra("videos"));

        Activity live = Robolectric.buildActivity(LiveVideoActivity.class, next).setup().get();
        live.findViewById(R.id.shareIV).performClick();
        Intent chooser = shadowOf(live).getNextStartedActivity();
        // Sharing goes through a chooser whose wrapped EXTRA_INTENT carries the short youtu.be
        // link built from the same id.
        assertEquals("https://youtu.be/AbCdEfGhIjK",
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
    }

    /**
     * Replaces the active network with a Wi-Fi NetworkInfo in the given state and broadcasts
     * CONNECTIVITY_ACTION so registered receivers react. It then idles the main looper so their
     * work has run before the caller asserts.
     */
    private static void setNetwork(boolean connected) {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true,
                connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
