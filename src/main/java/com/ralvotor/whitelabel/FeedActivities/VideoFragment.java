package com.ralvotor.whitelabel.FeedActivities;

import android.os.Bundle;
import android.support.v4.b.x;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubePlayerSupportFragment;
import com.ralvotor.whitelabel.config.FeedPost;
import com.ralvotor.whitelabel.other.share.Helper;
import com.ralvotor.whitelabel.sandesh.R;

/**
 * Plays the post's video in a YouTube fragment that the host activity's layout must supply under
 * youtube_fragment.
 */
public class VideoFragment extends x {
	private FeedPost news;
	private String videoId;

	public static VideoFragment newInstance(FeedPost news) {
		VideoFragment f = new VideoFragment();
		f.news = news;
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.videos_fragment, container, false);

		if (news != null) {
			try {
				if (news.videoUrl != null && !TextUtils.isEmpty(news.videoUrl)) {

					// Only a non-empty URL is parsed. Otherwise videoId stays null, and that null
					// is what gets passed to the player below.
					videoId = Helper.extractYoutubeId(news.videoUrl);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// The fragment is looked up in the activity's manager, not the child manager, so the cast
		// result is null if the activity layout lacks it, and the next call throws.
		YouTubePlayerSupportFragment youTubePlayerSupportFragment = (YouTubePlayerSupportFragment) getActivity()
				.getSupportFragmentManager().a(R.id.youtube_fragment);
		youTubePlayerSupportFragment.a("YOUR_YOUTUBE_API_KEY",
				new com.google.android.youtube.player.e.c_2() {

					@Override
					public void a(com.google.android.youtube.player.e.f provider,
							com.google.android.youtube.player.c_2 playerResult) {
						String reason = playerResult.toString();
						// An initialisation failure is reported by toasting the result's text.
						Toast.makeText(getActivity(), reason, Toast.LENGTH_LONG).show();
					}

					@Override
					public void a(com.google.android.youtube.player.e.f provider,
							com.google.android.youtube.player.e player, boolean wasRestored) {
						player.a(playerStateListener);
						player.a(playerListener);
						// A restored player keeps its own video and position, so the video is
						// loaded only on a fresh start.
						if (!wasRestored) {
							player.a(videoId);
						}

					}
				});
		return v;
	}

	private com.google.android.youtube.player.e.e_2 playerStateListener = new com.google.android.youtube.player.e.e_2() {

		@Override
		public void a() {

		}

		@Override
		public void a(String arg0) {

		}

		@Override
		public void a(com.google.android.youtube.player.e.a_2 arg0) {

		}

		@Override
		public void b() {

		}

		@Override
		public void c() {

		}

		@Override
		public void d() {

		}

	};

	private com.google.android.youtube.player.e.d playerListener = new com.google.android.youtube.player.e.d() {

		@Override
		public void a() {
		}

		@Override
		public void a(int arg0) {

		}

		@Override
		public void b() {

		}

		@Override
		public void a(boolean arg0) {

		}

		@Override
		public void c() {
		}
	};
}
