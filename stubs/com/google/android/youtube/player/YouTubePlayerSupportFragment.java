// Stand-in for the YouTube Android Player API (YouTubePlayerSupportFragment), not served by Maven Central.
package com.google.android.youtube.player;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Without the YouTube app's player service nothing can play: the fragment shows a plain notice
 * and every initialisation reports SERVICE_MISSING.
 */
public class YouTubePlayerSupportFragment extends Fragment implements YouTubePlayer.Provider {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView notice = new TextView(inflater.getContext());
        notice.setGravity(Gravity.CENTER);
        notice.setText("Video player not available");
        return notice;
    }

    @Override
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        if (listener != null) {
            listener.onInitializationFailure(this, YouTubeInitializationResult.SERVICE_MISSING);
        }
    }
}
