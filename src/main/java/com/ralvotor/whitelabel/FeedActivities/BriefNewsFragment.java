/*
 * Shows one feed post as a full-screen brief card with title, excerpt, large image, blurred
 * backdrop, meta line and bookmark, share, back-to-top and read-more controls. newInstance sets
 * the post, list, style, position and navigator straight into fields, not into arguments.
 * onCreateView inflates the layout once, keeps it in rootView, captures the host activity and
 * calls bindViews. bindViews looks up the views, loads images through Picasso, wires the click
 * listeners and applies the card style last. refreshBookmarkIcon and toggleBookmark share the
 * lazily created bookmark helper and the bookmarked flag.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvotor.whitelabel.config.AppConfig;
import com.ralvotor.whitelabel.config.FeedPost;
import com.ralvotor.whitelabel.config2.ArticleCardStyle;
import com.ralvotor.whitelabel.config2.CategorySection2;
import com.ralvotor.whitelabel.customviews.TopCropImageView;
import com.ralvotor.whitelabel.other.share.AnalyticsTracker;
import com.ralvotor.whitelabel.other.share.Helper;
import com.ralvotor.whitelabel.other.utilities.BlurTransformation;
import com.ralvotor.whitelabel.other.utilities.NoiseTransform;
import com.ralvotor.whitelabel.sandesh.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.util.ArrayList;
import java.util.List;

public class BriefNewsFragment extends Fragment {
	private Activity activity;
	private CategorySection2 style;
	/**
	 * The post on this card. bindViews does nothing while it is null.
	 */
	public FeedPost news;
	/**
	 * The whole feed, passed with position to Helper.openStoryDetail when read-more is tapped.
	 */
	private ArrayList<FeedPost> newsList;
	/**
	 * Index of news in newsList. A value of 0 hides the back-to-top control.
	 */
	private int position;
	/**
	 * Receives scrollToStart when the back-to-top control is tapped.
	 */
	private BriefFragment navigator;
	/**
	 * Inflated once, then returned on each later onCreateView, so bindViews always works on the
	 * same view tree.
	 */
	RelativeLayout rootView;
	/**
	 * Created on first use, because activity is only known after onCreateView runs.
	 */
	private BookmarkDbHelper bookmarks;
	/**
	 * Holds the stored bookmark state of news after the last refresh or toggle.
	 */
	private boolean bookmarked;

	public static BriefNewsFragment newInstance(FeedPost news, ArrayList<FeedPost> newsList, CategorySection2 style,
			int position, BriefFragment navigator) {
		BriefNewsFragment f = new BriefNewsFragment();
		f.style = style;
		f.news = news;
		f.newsList = newsList;
		f.position = position;
		f.navigator = navigator;
		return f;
	}

	/**
	 * Apply fonts and colors
	 */
	private void applyStyle(TextView title, FeedPost post, ImageView playImage, TextView dateTV, TextView excerptTV,
			TextView tapToDetails) {
		// The custom style wins over the default, and if neither exists nothing is styled. Any
		// exception, such as a color string Color.parseColor cannot read, is caught and printed,
		// which can leave the views partly styled.
		try {
			ArticleCardStyle cardStyle = null;
			if (null != style.design.customStyle) {
				cardStyle = style.design.customStyle;
			} else {
				cardStyle = style.design.defaultStyle;
			}
			if (null != cardStyle) {

				title.setTextColor(Color.parseColor(cardStyle.titleColor));
				title.setTextSize(cardStyle.titleFontSize);
				title.setMaxLines(3);
				excerptTV.setTextColor(Color.parseColor(cardStyle.excerptColor));
				excerptTV.setTextSize(cardStyle.excerptFontSizeLarge);
				// The meta text is built here from the post and the style, so the length check
				// below sees this text.
				dateTV.setText(Helper.buildPostMeta(post, cardStyle, activity));
				dateTV.setTextSize(cardStyle.byFontSize);

				tapToDetails.setTextSize(cardStyle.tapFontSize);
				tapToDetails.setTextColor(Color.parseColor(cardStyle.tapColor));

				// An empty meta line is hidden so that no blank row takes up space on the card.
				if (dateTV.getText().length() == 0) {
					dateTV.setVisibility(View.GONE);
				}

				// The play badge shows only when categoryType is "videos", compared ignoring case.
				if (post.categoryType.equalsIgnoreCase("videos")) {
					playImage.setVisibility(View.VISIBLE);
				} else
					playImage.setVisibility(View.GONE);

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void shareNews(FeedPost news) {
		try {

			// The message is the title (unless the share settings hide it), the share URL, then
			// the app name and store link. With hideTitle false it reads "title\nurl\nName
			// Application Link : \nstoreUrl".
			String msg = "";
			if (!AppConfig.initialize(activity).settings.share.hideTitle) {
				msg += news.title + "\n";
			}
			msg += news.shareUrl + "\n" + AppConfig.initialize(activity).appName + " Application Link : \n"
					+ AppConfig.initialize(activity).playStoreUrl;
			Intent sharingIntent = new Intent();
			sharingIntent.setAction(Intent.ACTION_SEND);
			sharingIntent.putExtra(Intent.EXTRA_TEXT, msg);

			sharingIntent.setType("text/plain");
			// A chooser lets the user pick the target app on each share.
			Intent chooser = Intent.createChooser(sharingIntent, "Share Using...");
			activity.startActivity(chooser);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void toggleBookmark(FeedPost post, ImageView img) {
		if (bookmarks == null)
			bookmarks = new BookmarkDbHelper(activity);
		try {
			// This reads the stored state rather than the bookmarked field. setBookmarkIcon(true)
			// draws the outline star for "not bookmarked", and false draws the filled star.
			if (bookmarks.isBookmarked(post.postId)) {
				bookmarks.removeBookmark(post.postId);
				setBookmarkIcon(true, img);
				bookmarked = false;
			} else {
				bookmarked = true;
				bookmarks.addBookmark(post);
				setBookmarkIcon(false, img);

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void loadThumbnail(FeedPost post, ImageView img, TextView view) {
		try {
			String thumb_url = post.getThumbUrl();

			// Picasso applies these in list order: first the noise overlay, then a blur of radius
			// 25.
			List<Transformation> multiTransformations = new ArrayList<Transformation>();
			multiTransformations.add(new NoiseTransform(Picasso.with(activity), R.drawable.noise));
			multiTransformations.add(new BlurTransformation(activity, 25));

			// A null or empty URL uses the shadow drawable. That drawable is also the placeholder
			// while loading and the fallback if the request throws.
			if (thumb_url != null && !TextUtils.isEmpty(thumb_url))

				Picasso.with(activity).load(thumb_url)
						.transform(multiTransformations).placeholder(R.drawable.bg_shadow_s).into(img);

			else
				img.setImageResource(R.drawable.bg_shadow_s);
		} catch (Exception e) {
			e.printStackTrace();
			img.setImageResource(R.drawable.bg_shadow_s);

		}
	}

	/**
	 * true gives the white outline star and false gives the white filled star, both at action-bar
	 * size.
	 */
	private void setBookmarkIcon(boolean selected, ImageView bookmarkImage) {
		try {
			if (selected) {

				bookmarkImage.setImageDrawable(new com.joanzapata.android.iconify.IconDrawable(activity, com.joanzapata.android.iconify.Iconify.IconValue.fa_star_o).color(Color.WHITE)
						.actionBarSize());
			} else {
				bookmarkImage.setImageDrawable(new com.joanzapata.android.iconify.IconDrawable(activity, com.joanzapata.android.iconify.Iconify.IconValue.fa_star).color(Color.WHITE).actionBarSize());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void refreshBookmarkIcon(FeedPost post, ImageView bookmarkImage) {

		if (bookmarks == null)
			bookmarks = new BookmarkDbHelper(activity);

		// Unlike toggleBookmark, an exception here is not caught, so it reaches bindViews.
		bookmarked = bookmarks.isBookmarked(post.postId);

		if (bookmarked)
			setBookmarkIcon(false, bookmarkImage);
		else
			setBookmarkIcon(true, bookmarkImage);

	}

	/**
	 * Needs rootView and activity set by onCreateView, since it dereferences both.
	 */
	public void bindViews() {
		final RelativeLayout root = rootView;

		if (this.news != null) {
			TextView title = (TextView) root.findViewById(R.id.textView);
			TextView tapToDetailsTV = (TextView) root.findViewById(R.id.readTV);

			TextView excerpt = (TextView) root.findViewById(R.id.textView_link);

			TopCropImageView image = (TopCropImageView) root.findViewById(R.id.imageView);

			LinearLayout bookmarkLinearLayout = (LinearLayout) root.findViewById(R.id.bookmarkLL);
			LinearLayout shareLinearLayout = (LinearLayout) root.findViewById(R.id.shareLL);
			RelativeLayout moveUpRL = (RelativeLayout) root.findViewById(R.id.relativeLayout2);
			RelativeLayout upRV = (RelativeLayout) root.findViewById(R.id.upRV);
			// The move-up bar is always shown. Only the up button inside it depends on position.
			moveUpRL.setVisibility(View.VISIBLE);

			final TextView dateTV = (TextView) root.findViewById(R.id.newByTV);
			final ImageView bookmarkImage = (ImageView) root.findViewById(R.id.bookmarkIV);

			final ImageView shareImage = (ImageView) root.findViewById(R.id.shareIV);

			// The first post has nothing above it. INVISIBLE rather than GONE keeps the button's
			// space in the layout.
			if (position == 0) {
				upRV.setVisibility(View.INVISIBLE);
			} else {
				upRV.setVisibility(View.VISIBLE);
			}

			final ImageView backIV = (ImageView) root.findViewById(R.id.backIV);

			final ImageView playImage = (ImageView) root.findViewById(R.id.playImage);

			shareImage.setImageDrawable(new com.joanzapata.android.iconify.IconDrawable(activity, com.joanzapata.android.iconify.Iconify.IconValue.fa_share).color(Color.WHITE).actionBarSize());

			// The outline star is drawn first, then refreshBookmarkIcon swaps it for the stored
			// state.
			bookmarkImage.setImageDrawable(new com.joanzapata.android.iconify.IconDrawable(activity, com.joanzapata.android.iconify.Iconify.IconValue.fa_star_o)
			.color(Color.WHITE).actionBarSize());

			refreshBookmarkIcon(news, bookmarkImage);

			title.setText(news.title);

			String imageUrl = news.getFullImageUrl();

			// set image
			if (imageUrl != null && !TextUtils.isEmpty(imageUrl))
				Picasso.with(activity).load(imageUrl).placeholder(R.drawable.placeholder_default_image_square)
						.into(image);

			String excerptTxt = news.getExcerpt();
			Log.i("BriefNewsFragment", "excerpt- " + excerptTxt);

			// Without an excerpt, the view keeps the text it already has.
			if (excerptTxt != null && !TextUtils.isEmpty(excerptTxt)) {
				excerpt.setText(excerptTxt);
			}
			
			loadThumbnail(news, backIV, dateTV);

			// Final copy so the listeners act on the post bound at this moment.
			final FeedPost post = news;

			bookmarkLinearLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					toggleBookmark(post, bookmarkImage);
				}
			});

			shareLinearLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					shareNews(post);
				}
			});

			upRV.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					navigator.scrollToStart();
				}
			});

			tapToDetailsTV.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// Opens the detail screen over the whole list at this post's position.
					Helper.openStoryDetail(activity, newsList, position, 2);
				}
			});

			// Styling runs last, so its colors and sizes replace the layout defaults.
			applyStyle(title, news, playImage, dateTV, excerpt, tapToDetailsTV);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The layout is inflated only on the first call. Later calls reuse the cached rootView.
		if (rootView == null) {
			// Inflate the layout containing a title and body text.
			rootView = (RelativeLayout) inflater.inflate(R.layout.content_main, container, false);

			// Must be set before bindViews, which uses activity for Picasso, the icons and the
			// bookmark helper.
			activity = getActivity();

			bindViews();

			try {
				// The analytics event fires only when the layout is first inflated, not when the
				// cached view is reused.
				AnalyticsTracker.trackEvent("Brief Story : " + news.title, activity);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			System.out.println("called NONO NO CreateView");
		}

		// When the page is visible, bindViews runs again, so even a reused view shows the current
		// bookmark state.
		if (getUserVisibleHint()) {
			bindViews();
		}

		return rootView;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser && getActivity() != null) {
		}
	}

	@Override
	public boolean getUserVisibleHint() {
		return super.getUserVisibleHint();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
		super.getUserVisibleHint();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

}
