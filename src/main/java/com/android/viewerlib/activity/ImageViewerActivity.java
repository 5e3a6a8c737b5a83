/*
 * Shows one volume as a pager of image pages. onCreate reads the LastReadDocument extra, limits
 * the start page and wires the views in initViews. startSdDownload then points CurrentVolume at
 * the volume and asks ContentDownloader for page meta. When that arrives, setMode builds an
 * ImagePagerAdapter over ContentDownloader.pageMetaList on the UI thread and opens the page.
 * currentPageNo is the 1-based page being read; resetPages and updatePageInfo copy it into
 * currentPage, the pager, the label, the seek bar and the document's last-read record.
 */
package com.android.viewerlib.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.viewerlib.AppConfig;
import com.android.viewerlib.R;
import com.android.viewerlib.core.CurrentVolume;
import com.android.viewerlib.downloadmanager.ContentDownloader;
import com.android.viewerlib.downloadmanager.ThumbDownloader;
import com.android.viewerlib.g.Helper;
import com.android.viewerlib.pages.ImagePagerAdapter;
import com.android.viewerlib.storage.AddToShelfRequest;
import com.android.viewerlib.utility.CodedException;
import com.android.viewerlib.utility.LastReadDocument;
import com.android.viewerlib.utility.Logger;
import com.android.viewerlib.views.ClipSelectionView;

import org.apache.http.message.BasicNameValuePair;


/**
 * The light (SD) viewer: every page is built from image tiles loaded over the network, so touch
 * and seeking are refused offline. Extras: "document", "current_page_no", "is_preview",
 * "show_HD_switch_dialog".
 */
public class ImageViewerActivity extends BaseActivity {

	/**
	 * Tag for debug logging through Logger.
	 */
	private static final String TAG = "com.android.viewerlib.activity.ImageViewerActivity";

	/** Page shown last by any image viewer, 1-based. */
	public static int selectedPageNo;

	Context context;
	Context appContext;
	Activity currentActivity;
	String volumeId;
	LastReadDocument document;
	String sessionKey;
	String shelfUrl;
	boolean isPreview;

	/**
	 * 1-based page being read. goToPage, onCreate and setMode set it; the pager and the labels
	 * follow it.
	 */
	int currentPageNo = 1;
	/**
	 * Copy of currentPageNo made by resetPages and updatePageInfo.
	 */
	int currentPage = 1;
	/**
	 * "Lock" or "UnLock", set by checkPageAccess and reset to "UnLock" after a successful login.
	 */
	String lockStatus = "UnLock";

	SeekBar seekBar;
	TextView pageNumberText;
	View pageOverlay;
	private ImageView pagePreviewImage;
	private TextView pagePreviewText;
	/**
	 * Built once in initViews: a one-second fade ending in ImageFadeListener.
	 */
	Animation fadeOutAnimation;

	View pageInfoLayout;
	View overlayView;
	View overlayHintView;
	View fadeOutView;
	View menuLayout;
	View clipOverlay;
	ClipSelectionView clipSelectionView;
	private View headerLayout;
	private View footerLayout;
	private View clipButtons;
	private ViewPager pager;
	private ImagePagerAdapter pagerAdapter;

	String fullShareText;
	String twitterShareText;
	String templateShareText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		currentActivity = this;
		appContext = getApplicationContext();
		setContentView(R.layout.image_viewer);

		Intent intent = getIntent();
		// instanceof is false for a missing extra or one of another type, so the cast below can't
		// fail.
		if (intent.getSerializableExtra("document") instanceof LastReadDocument) {
			document = (LastReadDocument) intent.getSerializableExtra("document");
		}
		// A volume id is needed to download anything. finish plus return skips initViews and the
		// download.
		if (document == null || document.getVolumeId() == null) {
			showMessage("Unable to open this issue.");
			finish();
			return;
		}
		volumeId = document.getVolumeId();
		// 0 or a negative page from the caller becomes page 1.
		currentPageNo = Math.max(1, intent.getIntExtra("current_page_no", 1));
		currentPage = currentPageNo;
		isPreview = intent.getBooleanExtra("is_preview", false);
		// A null token means the user is signed out; it decides whether the login menu item is
		// shown.
		sessionKey = Helper.getPrefToken(appContext);

		initViews();

		// The HD dialog is only an offer; the download starts either way.
		if (intent.getBooleanExtra("show_HD_switch_dialog", false)) {
			showHdSwitchDialog();
		}
		startSdDownload();
	}

	private void initViews() {
		pager = (ViewPager) findViewById(R.id.iv_pager);
		headerLayout = findViewById(R.id.iv_header_layout);
		footerLayout = findViewById(R.id.iv_footer_layout);
		menuLayout = findViewById(R.id.iv_menu_layout);
		seekBar = (SeekBar) findViewById(R.id.iv_seekbar);
		pageNumberText = (TextView) findViewById(R.id.iv_page_number);
		pageInfoLayout = findViewById(R.id.iv_page_info_layout);
		pageOverlay = findViewById(R.id.iv_page_overlay);
		pagePreviewImage = (ImageView) findViewById(R.id.iv_preview_image);
		pagePreviewText = (TextView) findViewById(R.id.iv_preview_text);
		overlayView = findViewById(R.id.iv_overlay);
		overlayHintView = findViewById(R.id.iv_overlay_hint);
		fadeOutView = findViewById(R.id.iv_fade_out);
		clipOverlay = findViewById(R.id.iv_clip_overlay);
		clipSelectionView = (ClipSelectionView) findViewById(R.id.iv_clip_selection);
		clipButtons = findViewById(R.id.iv_clip_buttons);

		TextView title = (TextView) findViewById(R.id.iv_title);
		// A missing title name falls back to the document name.
		title.setText(document.getTitleName() != null ? document.getTitleName() : document.getName());

		fadeOutAnimation = new AlphaAnimation(1f, 0f);
		fadeOutAnimation.setDuration(1000);
		fadeOutAnimation.setAnimationListener(new ImageFadeListener(this));

		seekBar.setOnSeekBarChangeListener(new ImageSeekBarListener(this));
		seekBar.setOnTouchListener(new ImageNetworkTouchListener(this));
		pager.setOnTouchListener(new ImageTouchListener(this));
		pager.addOnPageChangeListener(new ImagePageChangeListener(this));

		findViewById(R.id.iv_share).setOnClickListener(new ImageViewerShareClickListener(this));
		findViewById(R.id.iv_clips).setOnClickListener(new ImageViewerClipsClickListener(this));
		findViewById(R.id.iv_clip).setOnClickListener(new ImageViewerClipInitClickListener(this));
		findViewById(R.id.iv_hd).setOnClickListener(new ImageViewerSwitchHdClickListener(this));
		findViewById(R.id.iv_more).setOnClickListener(new ImageViewerToggleVisibilityListener(this));
		findViewById(R.id.iv_menu_hd).setOnClickListener(new ImageHdSwitchClickListener(this));
		findViewById(R.id.iv_menu_shelf).setOnClickListener(new ImageViewerAddToShelfClickListener(this));
		findViewById(R.id.iv_menu_download).setOnClickListener(new ImageResumeClickListener(this));
		View login = findViewById(R.id.iv_menu_login);
		login.setOnClickListener(new ImageLoginClickListener(this));
		// The login item is offered only while signed out.
		login.setVisibility(sessionKey == null ? View.VISIBLE : View.GONE);
		findViewById(R.id.iv_clip_cancel).setOnClickListener(new ImageToggleClickListener(this));
		// The selection overlay covers the page view one to one, so screen and patch pixels match.
		findViewById(R.id.iv_clip_capture).setOnClickListener(new ClipCaptureClickListener(this, 1, 1));

		// The start hint fades out once; the light-version notice after it.
		Animation hintFade = new AlphaAnimation(1f, 0f);
		// The hint stays for 2 s, then fades over 1.5 s; ImageHideListener gets the end.
		hintFade.setDuration(1500);
		hintFade.setStartOffset(2000);
		hintFade.setAnimationListener(new ImageHideListener(this));
		overlayView.startAnimation(hintFade);
		// Previews hide the notice. Otherwise it fades from 4 s on, after the hint is gone (2 s +
		// 1.5 s).
		if (isPreview) {
			fadeOutView.setVisibility(View.GONE);
		} else {
			Animation noticeFade = new AlphaAnimation(1f, 0f);
			noticeFade.setDuration(1500);
			noticeFade.setStartOffset(4000);
			noticeFade.setAnimationListener(new ImageViewerFadeOutListener(this));
			fadeOutView.startAnimation(noticeFade);
		}
	}

	/** Sets the volume up and asks for its page meta; setMode follows when it has arrived. */
	private void startSdDownload() {
		// Another volume: the running download is stopped before CurrentVolume is reset. The same
		// volume keeps its state.
		if (!volumeId.equals(CurrentVolume.getVolumeId())) {
			ContentDownloader.killProcess();
			CurrentVolume.setVolume(appContext, volumeId, document.getName(), document.getTitleName(),
					document.getThumbUrl());
			// A volume known by id alone is of the default type, which Publication calls "Newspaper".
			CurrentVolume.setVolumeName(document.getType() != null ? document.getType() : "Newspaper");
		}
		// CurrentVolume learns the requested page before the download starts.
		CurrentVolume.setCurrentPage(currentPageNo);
		try {
			new ContentDownloader(appContext).startSdDownload(this);
		} catch (CodedException e) {
			Logger.logDebugTag(TAG, "startSdDownload :: " + e.getMessage());
			// On failure the screen stays open without pages; setMode is not reached.
			showMessage("Unable to open this issue.");
		}
	}

	/** The page meta list has arrived (mode "a" keeps pages offline, "s" streams): show the pages. */
	public void setMode(final String mode) {
		// Runs on the UI thread whatever thread calls it, because the pager and seek bar are
		// changed here.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Nothing is built if the screen is closing or no page meta has arrived.
				if (isFinishing() || ContentDownloader.pageMetaList == null) {
					return;
				}
				pagerAdapter = new ImagePagerAdapter(ImageViewerActivity.this, ContentDownloader.pageMetaList);
				pager.setAdapter(pagerAdapter);
				// Progress is zero-based: 12 pages give a maximum of 11, and 0 pages give 0.
				seekBar.setMax(Math.max(0, pagerAdapter.getCount() - 1));
				// A start page past the end is pulled back: page 30 of 12 becomes 12, and with no
				// pages it becomes 1.
				if (currentPageNo > pagerAdapter.getCount()) {
					currentPageNo = Math.max(1, pagerAdapter.getCount());
				}
				if (currentPageNo == 1) {
					// The pager does not report its first page, so page 1 is handled here.
					new ImagePageChangeListener(ImageViewerActivity.this).onPageSelected(0);
				} else {
					resetPages();
				}
			}
		});
	}

	int getPageCount() {
		// Before setMode has built the adapter, the count comes from CurrentVolume.
		return pagerAdapter == null ? CurrentVolume.getPageCount() : pagerAdapter.getCount();
	}

	CharSequence getPageLabel() {
		// Progress is zero-based, so progress 4 of 12 pages reads "5 / 12".
		return (seekBar.getProgress() + 1) + " / " + getPageCount();
	}

	void showPagePreview(int page) {
		pagePreviewText.setText("Page " + page);
		Bitmap thumb = ThumbDownloader.loadPageBitmap(appContext, page);
		if (thumb != null) {
			pagePreviewImage.setImageBitmap(thumb);
		} else {
			// Clears the old thumbnail so the previous page's picture doesn't stay under the new
			// number.
			pagePreviewImage.setImageDrawable(null);
		}
	}

	/** Moves the pager to currentPageNo (after a seek or a jump). */
	void resetPages() {
		currentPage = currentPageNo;
		// Pager items are zero-based: page 5 is item 4; false jumps there without scrolling.
		pager.setCurrentItem(currentPageNo - 1, false);
		updatePageInfo();
	}

	/** Page label, seek bar and last-read record for the current page. */
	void updatePageInfo() {
		currentPage = currentPageNo;
		pageNumberText.setText(currentPageNo + " / " + getPageCount());
		seekBar.setProgress(currentPageNo - 1);
		Animation fadeIn = new AlphaAnimation(0f, 1f);
		fadeIn.setDuration(300);
		fadeIn.setAnimationListener(new ImageFadeInListener(this));
		pageInfoLayout.startAnimation(fadeIn);
		// The last-read record is saved on every page change, not only on exit.
		document.saveRecord(currentPageNo);
	}

	/** Pages after the first block need a signed-in user when the library asks for login. */
	boolean needsAccessCheck() {
		// True only when login is required and no token is stored.
		return AppConfig.getInstance().getLoginEnabled() && Helper.getPrefToken(appContext) == null;
	}

	void checkPageAccess() {
		// With 5 pages per block, page 6 is locked and the login dialog opens; page 5 stays
		// "UnLock".
		if (currentPageNo > AppConfig.getInstance().getPagesPerBlock()) {
			lockStatus = "Lock";
			handleLockedPage();
		} else {
			lockStatus = "UnLock";
		}
	}

	void handleLockedPage() {
		showMessage("Please login to read further.");
		showLoginDialog();
	}

	void showLoginDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Login");
		builder.setMessage("Please login to continue reading.");
		builder.setPositiveButton("Login", new ImageViewerLoginClickListener(this));
		builder.setNegativeButton("Cancel", new ImageViewerCancelClickListener(this));
		builder.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The outcome is judged by the token stored in preferences, not by resultCode or data.
		if (requestCode == 1) {
			sessionKey = Helper.getPrefToken(appContext);
			if (sessionKey != null) {
				lockStatus = "UnLock";
				// The login item is hidden once a token exists.
				findViewById(R.id.iv_menu_login).setVisibility(View.GONE);
			}
		}
	}

	void showHdSwitchDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("HD version");
		builder.setMessage("Switch to the HD version of this issue?");
		builder.setPositiveButton("Yes", new ImageViewerSwitchHdYesListener(this));
		builder.setNegativeButton("No", new ImageSwitchHdNoListener(this));
		builder.show();
	}

	void showSwitchHdDialog() {
		showHdSwitchDialog();
	}

	/** The HD viewer is off for this reader: a signed-out user is asked to login first. */
	void requestHdAccess() {
		// A signed-out user gets the login dialog instead of the notice.
		if (Helper.getPrefToken(appContext) == null) {
			showLoginDialog();
			return;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("HD version");
		builder.setMessage("The HD version is not available for this issue.");
		builder.setPositiveButton("OK", new ImageDialogNoopListener(this));
		builder.show();
	}

	void showShareDialog() {
		// Copies this screen's texts into the BaseActivity fields that shareContent reads; null
		// ones fall back to shareText there.
		longShareText = fullShareText;
		tweetText = twitterShareText;
		mailBody = templateShareText;
		shareSubject = document.getTitle() + " " + document.getIssueName();
		shareContent();
	}

	void startClipMode() {
		clipSelectionView.setVisibility(View.VISIBLE);
		clipButtons.setVisibility(View.VISIBLE);
		overlayView.setVisibility(View.VISIBLE);
		Animation hint = new AlphaAnimation(1f, 0f);
		hint.setDuration(1000);
		hint.setStartOffset(1500);
		hint.setAnimationListener(new ImageViewerOverlayAnimListener(this));
		overlayView.startAnimation(hint);
	}

	void captureClip(RectF fractions) {
		// The clip is saved for currentPageNo; then the cancel button's listener runs with no
		// view, as a press of cancel would.
		ClipUploader.save(this, sessionKey, volumeId, currentPageNo, fractions);
		new ImageToggleClickListener(this).onClick(null);
	}

	void hideClipOptions() {
		clipOverlay.setVisibility(View.GONE);
	}

	void hideClipButtons() {
		clipButtons.setVisibility(View.GONE);
	}

	void showPageControls() {
		headerLayout.setVisibility(View.VISIBLE);
		footerLayout.setVisibility(View.VISIBLE);
	}

	void toggleHeader() {
		// Anything but VISIBLE, including INVISIBLE, becomes VISIBLE.
		headerLayout.setVisibility(headerLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
	}

	void toggleFooter() {
		footerLayout.setVisibility(footerLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
	}

	public void goToPage(int page) {
		// Pages are 1-based; a page outside 1..count is ignored.
		if (page < 1 || page > getPageCount()) {
			return;
		}
		currentPageNo = page;
		// CurrentVolume gets the page before the pager moves.
		CurrentVolume.setCurrentPage(page);
		resetPages();
	}

	public void afterPageJump() {
		if (menuLayout.getVisibility() == View.VISIBLE) {
			menuLayout.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onDestroy() {
		// document is null when onCreate stopped early.
		if (document != null) {
			document.saveRecord(currentPageNo);
		}
		super.onDestroy();
	}

	/** Adds the issue to the reader's shelf (see AddToShelfRequest). */
	class ShelfRequestTask extends AddToShelfRequest {
		ShelfRequestTask() {
			// Only the volume id is sent with this request.
			super(ImageViewerActivity.this, "issue", new BasicNameValuePair("vol_id", volumeId));
		}

		@Override
		protected void tell(String message) {
			showMessage(message);
		}
	}
}
