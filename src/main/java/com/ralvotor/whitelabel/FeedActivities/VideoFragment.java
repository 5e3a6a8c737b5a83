/*
 * Plays a post's YouTube video in a player fragment that lives in the host activity. newInstance
 * stores the post both in a field and in the arguments. onCreateView restores the post from the
 * arguments when the field is empty, then extracts the video id from its URL. The player is
 * initialized on every onCreateView. On success it gets both listeners and loads the video. On
 * failure the result text is shown in a toast.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubePlayerSupportFragment;
import com.ralvotor.whitelabel.config.FeedPost;
import com.ralvotor.whitelabel.other.share.Helper;
import com.ralvotor.whitelabel.sandesh.R;

public class VideoFragment extends Fragment {
	private FeedPost news;
	private String videoId;

	public static VideoFragment newInstance(FeedPost news) {
		VideoFragment f = new VideoFragment();
		f.news = news;
		Bundle args = new Bundle();
		// Stored as a Parcelable so the post can be read back from the arguments when the field is
		// empty.
		args.putParcelable("news", news);
		f.setArguments(args);
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The field is set only through newInstance, so after recreation the post comes from the
		// arguments.
		if (news == null && getArguments() != null) {
			news = getArguments().getParcelable("news");
		}
		View v = inflater.inflate(R.layout.videos_fragment, container, false);

		if (news != null) {
			try {
				if (news.videoUrl != null && !TextUtils.isEmpty(news.videoUrl)) {

					// Only a non-empty URL is parsed. Otherwise videoId stays null, and no video
					// is loaded into the player below.
					videoId = Helper.extractYoutubeId(news.videoUrl);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// The player is found through the activity's fragment manager, not a child manager, so the
		// host layout must hold youtube_fragment or this call fails.
		YouTubePlayerSupportFragment youTubePlayerSupportFragment = (YouTubePlayerSupportFragment) getActivity()
				.getSupportFragmentManager().findFragmentById(R.id.youtube_fragment);
		youTubePlayerSupportFragment.initialize("YOUR_YOUTUBE_API_KEY",
				new com.google.android.youtube.player.YouTubePlayer.OnInitializedListener() {

					@Override
					public void onInitializationFailure(com.google.android.youtube.player.YouTubePlayer.Provider provider,
							com.google.android.youtube.player.YouTubeInitializationResult playerResult) {
						// The toast shows the initialization result as text.
						String reason = playerResult.toString();
						Toast.makeText(getActivity(), reason, Toast.LENGTH_LONG).show();
					}

					@Override
					public void onInitializationSuccess(com.google.android.youtube.player.YouTubePlayer.Provider provider,
							com.google.android.youtube.player.YouTubePlayer player, boolean wasRestored) {
						player.setPlayerStateChangeListener(playerStateListener);
						player.setPlaybackEventListener(playerListener);
						// The video is loaded only when the player did not restore its state and
						// an id was found.
						if (!wasRestored && !TextUtils.isEmpty(videoId)) {
							player.loadVideo(videoId);
						}

					}
				});
		return v;
	}

	private com.google.android.youtube.player.YouTubePlayer.PlayerStateChangeListener playerStateListener = new com.google.android.youtube.player.YouTubePlayer.PlayerStateChangeListener() {

		@Override
		public void onLoading() {

		}

		@Override
		public void onLoaded(String arg0) {

		}

		@Override
		public void onError(com.google.android.youtube.player.YouTubePlayer.ErrorReason arg0) {

		}

		@Override
		public void onAdStarted() {

		}

		@Override
		public void onVideoStarted() {

		}

		@Override
		public void onVideoEnded() {

		}

	};

	private com.google.android.youtube.player.YouTubePlayer.PlaybackEventListener playerListener = new com.google.android.youtube.player.YouTubePlayer.PlaybackEventListener() {

		@Override
		public void onPlaying() {
		}

		@Override
		public void onSeekTo(int arg0) {

		}

		@Override
		public void onPaused() {

		}

		@Override
		public void onBuffering(boolean arg0) {

		}

		@Override
		public void onStopped() {
		}
	};
}
