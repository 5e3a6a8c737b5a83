/*
 * Tests RadioActivity and MediaPlayerService together without a real stream: ShadowMediaPlayer is
 * told about the stream URL, and the service started by the play button is built and started by
 * hand. The test then checks the play button's icon and the service's static instance through
 * play, pause and stop.
 */
package com.ralvotor.whitelabel.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;

import com.ralvotor.whitelabel.AppDriver;
import com.ralvotor.whitelabel.sandesh.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class RadioTest {
    /**
     * Passed as the stream_url extra and also registered with ShadowMediaPlayer, so both must be
     * the same string.
     */
    private static final String STREAM = "https://api.publisher.example/files/media/radio.wav";

    @Before
    public void newProcess() throws Exception {
        AppDriver.newProcess();
        AppDriver.storeConfig("media/config.json");
    }

    @Test
    public void playStartsTheStreamServiceTogglesAndStopEndsIt() throws Exception {
        // The stream as the device's player would have prepared it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(STREAM), new ShadowMediaPlayer.MediaInfo(600000, 0));
        // RadioActivity gets the stream address only from the stream_url extra.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), RadioActivity.class).putExtra("stream_url", STREAM);
        Activity radio = Robolectric.buildActivity(RadioActivity.class, start).setup().get();
        ImageView play = (ImageView) radio.findViewById(R.id.playBT);

        play.performClick();
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // Robolectric only records started services, so the recorded intent is used to build the
        // service, with startCommand flags 0 and start id 1.
        Robolectric.buildService(MediaPlayerService.class, service).create().startCommand(0, 1);
        // The icon changes once the player is prepared and playing, so it is polled.
        assertTrue(AppDriver.settleUntil(5, () -> icon(play) == R.drawable.apollo_holo_dark_pause));
        assertTrue(MediaPlayerService.instance.mediaPlayer.isPlaying());

        play.performClick();
        // A second click pauses: both the service's own flag and the player report not playing,
        // and the icon returns to play.
        assertFalse(MediaPlayerService.instance.isPlaying);
        assertFalse(MediaPlayerService.instance.mediaPlayer.isPlaying());
        assertEquals(R.drawable.apollo_holo_dark_play, icon(play));

        radio.findViewById(R.id.stopIV).performClick();
        assertEquals(MediaPlayerService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
        // Stop stops the service and also finishes the activity.
        assertTrue(radio.isFinishing());
    }

    private static int icon(ImageView view) {
        // Compares icons by the resource id the drawable was created from, since drawables have no
        // simple equality.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }
}
