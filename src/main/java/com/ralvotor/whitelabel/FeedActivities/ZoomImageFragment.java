/*
 * Shows one image full screen inside a ZoomImageView, with a centered progress bar while Picasso
 * loads it. The URL comes from newInstance or, after recreation, from the arguments. Touches on
 * the zoom view go to a GestureDetector. Its listener calls toggleBars on the host
 * PhotoGalleryActivity on a confirmed single tap, consumes down and double-tap events, and reports
 * scrolls and flings as not handled.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.ralvotor.whitelabel.sandesh.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

public class ZoomImageFragment extends Fragment {
	private ZoomImageView zoomView;
	private RelativeLayout container;
	private String imageUrl;

	/**
	 * The URL is also kept in the arguments, so it survives if the system recreates the
	 * fragment. An empty or null URL leaves only the progress bar and title showing.
	 */
	public static ZoomImageFragment newInstance(String url) {
		ZoomImageFragment f = new ZoomImageFragment();
		f.imageUrl = url;
		Bundle args = new Bundle();
		args.putString("imageUrl", url);
		f.setArguments(args);
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, android.view.ViewGroup container, Bundle savedInstanceState) {
		// The field is empty after recreation, so the URL is read back from the arguments.
		if (imageUrl == null && getArguments() != null) {
			imageUrl = getArguments().getString("imageUrl");
		}

		zoomView = new ZoomImageView(getActivity());
		System.out.println("zoomview");
		GestureDetector gestureDetector = new GestureDetector(this.getActivity(), new ZoomGestureListener());
		// The detector's result is returned as-is. Because onDown returns true, the view keeps
		// receiving the rest of each gesture, and single-tap confirmation can fire.
		zoomView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View thisView, MotionEvent event) {
				return gestureDetector.onTouchEvent(event);

			}
		});

		LayoutParams imageLayout = null;
		this.container = new RelativeLayout(getActivity());
		// The same full-size params are used for the container and the image view.
		imageLayout = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		imageLayout.setMargins(0, 0, 0, 0);
		this.container.setLayoutParams(imageLayout);

		// progressbar
		RelativeLayout progressRL = new RelativeLayout(getActivity());
		// The progress bar sits in its own wrap-content layout, centered in the container.
		RelativeLayout.LayoutParams srparams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		final ProgressBar progressBar = new ProgressBar(getActivity());
		progressRL.setLayoutParams(srparams);
		srparams = (RelativeLayout.LayoutParams) progressRL.getLayoutParams();
		srparams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		progressRL.setLayoutParams(srparams);
		progressRL.addView(progressBar);

		this.container.addView(progressRL);

		// IMAGEVIEW
		final ImageView imageView = new ImageView(getActivity());
		imageView.setLayoutParams(imageLayout);
		imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		imageView.setAdjustViewBounds(true);

		final TextView titleView = new TextView(getActivity());
		LayoutParams titleLayout = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		titleLayout.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		titleView.setLayoutParams(srparams);
		titleView.setTextColor(Color.WHITE);

		if (!TextUtils.isEmpty(imageUrl)) {
			progressBar.setVisibility(View.VISIBLE);

			// gallerybg serves both as the placeholder while loading and as the image on error.
			Picasso.with(getActivity()).load(imageUrl).placeholder(R.drawable.gallerybg)
					.error(R.drawable.gallerybg).into(imageView, new Callback() {

						@Override
						public void onSuccess() {
							// On success both overlays hide. On error only the progress bar hides,
							// and the error drawable stays.
							progressBar.setVisibility(View.GONE);
							titleView.setVisibility(View.GONE);
						}

						@Override
						public void onError() {
							progressBar.setVisibility(View.GONE);
						}
					});
		}
		this.container.addView(imageView);
		this.container.addView(titleView);
		zoomView.addView(this.container);
		return zoomView;
	}

	/**
	 * Scroll and fling return false, so these gestures are reported as not handled. Taps are
	 * consumed.
	 */
	private class ZoomGestureListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			return false;
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			try {
				// If the host is not a PhotoGalleryActivity, the cast throws and is caught, and
				// the tap still counts as consumed.
				PhotoGalleryActivity act = (PhotoGalleryActivity) getActivity();
				if (act != null) {
					act.toggleBars();
				}
			} catch (Exception e2) {
				e2.printStackTrace();
			}

			return true;
		}

		@Override
		public boolean onDown(MotionEvent e) {
			// Returning true here lets the detector go on to recognize single and double taps.
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			return false;
		}

		@Override
		public boolean onDoubleTap(MotionEvent event) {
			// Double taps are consumed, and no action follows here.
			return true;
		}
	}

}
