package com.android.viewerlib.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.viewerlib.AppConfig;
import com.android.viewerlib.R;
import com.android.viewerlib.constants.BroadcastActions;
import com.android.viewerlib.core.CurrentVolume;
import com.android.viewerlib.core.ValueHolder;
import com.android.viewerlib.downloadmanager.BestFitDownloader;
import com.android.viewerlib.downloadmanager.ContentDownloader;
import com.android.viewerlib.downloadmanager.PdfDownloader;
import com.android.viewerlib.downloadmanager.PdfLoader;
import com.android.viewerlib.downloadmanager.ThumbDownloader;
import com.android.viewerlib.g.Helper;
import com.android.viewerlib.pages.PageAdapter;
import com.android.viewerlib.pages.PdfPageRenderer;
import com.android.viewerlib.serviceManager.DBDownloadService;
import com.android.viewerlib.storage.HttpGetter;
import com.android.viewerlib.storage.AddToShelfRequest;
import com.android.viewerlib.utility.CodedException;
import com.android.viewerlib.utility.InterstitialAdManager;
import com.android.viewerlib.utility.LastReadDocument;
import com.android.viewerlib.utility.Logger;
import com.android.viewerlib.utility.RateDialogManager;
import com.android.viewerlib.views.ClipSelectionView;
import com.android.viewerlib.views.ConfirmDialog;
import com.artifex.mupdfdemo.MuPDFCore;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The HD viewer: pages of one volume in a pager, each page a best-fit bitmap with a sharp MuPDF
 * patch when zoomed. The volume's PDF list, thumbnails and pages are downloaded while reading.
 * Extras: "volume_id", "readingmode" ("preview"), "viewer_type" ("SD" opens the image viewer
 * instead), "document" and "current_page_no".
 */
public class PdfViewerActivity extends BaseActivity {

	private static final String TAG = "com.android.viewerlib.activity.PdfViewerActivity";
	/** The screen stays on for this long after opening. */
	private static final long KEEP_SCREEN_ON_MILLIS = 10 * 60 * 1000;

	/** Page shown last by any PDF viewer, 1-based. */
	public static int displayedPage;

	Context context;
	Context appContext;
	Activity currentActivity;
	String volumeId;
	LastReadDocument document;
	String sessionKey;
	String token;
	boolean isPreview;
	/** Download mode of the volume: "a" keeps pages offline, "s" streams them. */
	String viewerMode;
	MuPDFCore viewerCore;

	int currentPage = 1;
	int currentPageNo = 1;
	PageAdapter pagerAdapter;
	ViewPager pageContainer;
	ArrayList<ValueHolder> pdfPages;
	/** Pages already generated, keyed by page number. */
	Map<Integer, Integer> loadedPages = new HashMap<Integer, Integer>();
	String lockState = "UnLock";

	SeekBar pageSeekBar;
	TextView pageNumberText;
	View pagePreviewLayout;
	private ImageView pagePreviewImage;
	private TextView pagePreviewText;
	Animation previewFadeOut;

	boolean showRatePrompt;
	int ratePromptPage;
	RateDialogManager ratePrompt;

	View optionsLayout;
	View optionsMenu;
	View footerLayout;
	View titleLayout;
	View fadeOutLayout;
	View startHiddenLayout;
	View clipHintView;
	private View clipActionsLayout;
	ClipSelectionView clipSelectionView;
	TextView downloadButton;

	String fullShareText;
	String twitterShareText;
	String downloadShareText;

	String shelfUrl;
	String effectiveUrl;
	ShelfCheckTask shelfCheckTask;
	ConfirmDialog issueDialog;

	boolean isDownloading;
	int downloadErrorCount;
	/** Volume type (the pdf-list path segment), volume name and title name of the download. */
	String downloadSource;
	String downloadTarget;
	String downloadOptions;

	private Handler handler = new PdfViewerHandler(this);
	private boolean clipMode;
	private int intervalTaskCount;
	private boolean receiverRegistered;
	private boolean viewerStarted;

	/** Lets a listener reach the viewer through one holder object. */
	static class PdfViewerOwnerHolder {
		final PdfViewerActivity activity;

		PdfViewerOwnerHolder(PdfViewerActivity activity) {
			this.activity = activity;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		currentActivity = this;
		appContext = getApplicationContext();

		Intent intent = getIntent();
		volumeId = intent.getStringExtra("volume_id");
		if (intent.getSerializableExtra("document") instanceof LastReadDocument) {
			document = (LastReadDocument) intent.getSerializableExtra("document");
		}
		if (volumeId == null && document != null) {
			volumeId = document.getVolumeId();
		}
		currentPage = Math.max(1, intent.getIntExtra("current_page_no", 1));
		currentPageNo = currentPage;
		isPreview = "preview".equals(intent.getStringExtra("readingmode"));
		String viewerType = intent.getStringExtra("viewer_type");

		if (volumeId == null) {
			showMessage("Unable to open this issue.");
			finish();
			return;
		}
		if (document == null) {
			document = loadDocument(volumeId);
		}
		// Opened by id alone (the e-paper list, the last-read widget), the volume goes back to its last-read page.
		if (!intent.hasExtra("current_page_no")) {
			currentPage = Math.max(1, document.getLastReadPage());
			currentPageNo = currentPage;
		}

		// Without the native renderer the light (image) viewer reads the volume.
		if ("SD".equals(viewerType)) {
			Intent imageViewer = new Intent(this, ImageViewerActivity.class);
			imageViewer.putExtra("document", document);
			imageViewer.putExtra("current_page_no", currentPage);
			imageViewer.putExtra("is_preview", isPreview);
			imageViewer.putExtra("show_HD_switch_dialog", false);
			startActivity(imageViewer);
			finish();
			return;
		}

		setContentView(R.layout.pdf_viewer);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		handler.postDelayed(new PdfViewerClearFlagRunnable(this), KEEP_SCREEN_ON_MILLIS);
		initViews();

		ratePrompt = new RateDialogManager(this);
		showRatePrompt = Boolean.TRUE.equals(AppConfig.getInstance().getRatingEnabled()) && !ratePrompt.wasRated()
				&& !ratePrompt.isNeverReminded();
		ratePromptPage = currentPage;

		sessionKey = Helper.getPrefToken(appContext);
		token = sessionKey;
		// A login-only library asks for the login first; cancelling it leaves the viewer.
		if (AppConfig.getInstance().getLoginEnabled() && sessionKey == null) {
			showLoginDialog();
		} else {
			startViewer();
		}
	}

	private void initViews() {
		pageContainer = (ViewPager) findViewById(R.id.pv_pager);
		titleLayout = findViewById(R.id.pv_title_layout);
		footerLayout = findViewById(R.id.pv_footer_layout);
		optionsMenu = findViewById(R.id.pv_options_menu);
		// The options bar and the options menu are one drop-down.
		optionsLayout = optionsMenu;
		fadeOutLayout = findViewById(R.id.pv_fade_out_layout);
		startHiddenLayout = findViewById(R.id.pv_start_hidden_layout);
		clipHintView = findViewById(R.id.pv_clip_hint);
		clipActionsLayout = findViewById(R.id.pv_clip_actions);
		clipSelectionView = (ClipSelectionView) findViewById(R.id.pv_clip_selection);
		downloadButton = (TextView) findViewById(R.id.pv_download_toggle);
		pageSeekBar = (SeekBar) findViewById(R.id.pv_seekbar);
		pageNumberText = (TextView) findViewById(R.id.pv_page_number);
		pagePreviewLayout = findViewById(R.id.pv_preview_layout);
		pagePreviewImage = (ImageView) findViewById(R.id.pv_preview_image);
		pagePreviewText = (TextView) findViewById(R.id.pv_preview_text);

		TextView title = (TextView) findViewById(R.id.pv_title);
		if (document != null) {
			title.setText(document.getTitleName() != null ? document.getTitleName() : document.getName());
		}

		previewFadeOut = new AlphaAnimation(1f, 0f);
		previewFadeOut.setDuration(1000);
		previewFadeOut.setAnimationListener(new PdfViewerSeekAnimListener(this));

		pageSeekBar.setOnSeekBarChangeListener(new PdfViewerSeekBarListener(this));
		pageContainer.setOnTouchListener(new PdfViewerTouchListener(this));
		pageContainer.addOnPageChangeListener(new PdfViewerPageChangeListener(this));

		findViewById(R.id.pv_share).setOnClickListener(new PdfShareClickListener(this));
		findViewById(R.id.pv_clips).setOnClickListener(new PdfClipsClickListener(this));
		findViewById(R.id.pv_clip).setOnClickListener(new PdfViewerClipClickListener(this));
		findViewById(R.id.pv_light).setOnClickListener(new PdfOpenImageViewerListener(this));
		findViewById(R.id.pv_more).setOnClickListener(new PdfToggleVisibilityListener(this));
		findViewById(R.id.pv_add_to_shelf).setOnClickListener(new PdfViewerShelfCheckClickListener(this));
		findViewById(R.id.pv_found_issue).setOnClickListener(new PdfViewerFoundIssueClickListener(this));
		findViewById(R.id.pv_light_menu).setOnClickListener(new PdfClipsOpenListener(new PdfViewerOwnerHolder(this)));
		downloadButton.setOnClickListener(new PdfViewerDownloadToggleListener(this));
		findViewById(R.id.pv_preview_banner).setOnClickListener(new PdfPreviewClickListener(this));
		findViewById(R.id.pv_preview_banner).setVisibility(isPreview ? View.VISIBLE : View.GONE);

		// The selection overlay covers the page view one to one, so screen and patch pixels match.
		findViewById(R.id.pv_clip_capture).setOnClickListener(
				new PdfViewerClipCaptureClickListener(this, 1, 1));
		findViewById(R.id.pv_clip_close).setOnClickListener(new PdfViewerCloseClipListener(this));

		// The start hint fades out once.
		Animation fade = new AlphaAnimation(1f, 0f);
		fade.setDuration(1500);
		fade.setStartOffset(2000);
		fade.setAnimationListener(new PdfFadeListener(this));
		fadeOutLayout.startAnimation(fade);
	}

	/** Builds the document from the download queue row of the volume. */
	private LastReadDocument loadDocument(String vid) {
		String name = null, type = null, titleId = null, titleName = null, thumb = null, desc = null, price = null;
		try {
			Cursor row = new DBDownloadService().getByVid(vid);
			if (row != null) {
				if (row.getCount() > 0) {
					name = column(row, "name");
					type = column(row, "type");
					titleId = column(row, "title_id");
					titleName = column(row, "title_name");
					thumb = column(row, "thumbURL");
					desc = column(row, "desc");
					price = column(row, "price");
				}
				row.close();
			}
		} catch (Exception e) {
			Logger.logDebugTag(TAG, "loadDocument :: " + e.getMessage());
		}
		return LastReadDocument.create(vid, name, desc, thumb, type, titleId, titleName, price);
	}

	private static String column(Cursor row, String name) {
		int index = row.getColumnIndex(name);
		return index == -1 ? null : row.getString(index);
	}

	/** Opens the volume: shows it when its pages are known, else starts its download. */
	private void startViewer() {
		viewerStarted = true;
		registerViewerReceiver();
		String type = document.getType();
		// A volume opened by id alone is of the default type, which Publication calls "Newspaper".
		downloadSource = type != null ? type : "Newspaper";
		downloadTarget = document.getName();
		downloadOptions = document.getTitleName();

		if (volumeId.equals(CurrentVolume.getVolumeId()) && CurrentVolume.getPageCount() > 0
				&& PdfLoader.getPdfList() != null) {
			viewerMode = CurrentVolume.getVolumeTitle();
			loadedPages = CurrentVolume.downloadedPages != null ? CurrentVolume.downloadedPages : loadedPages;
			isDownloading = loadedPages.size() < CurrentVolume.getPageCount();
			CurrentVolume.loaded = true;
			setupPager();
		} else {
			startDownload(volumeId, downloadSource, downloadTarget, downloadOptions);
		}
		updateDownloadButton();
	}

	/**
	 * Queues the volume (without a notification) and starts its download: PDF list, thumbnails,
	 * plugins and pages.
	 */
	void startDownload(String volumeId, String type, String name, String titleName) {
		new DBDownloadService().saveVolume(volumeId, type, false, name, document.getThumbUrl(),
				document.getTitleId(), titleName, document.getDescription(), document.getPrice());
		// A running download (of this or another volume) is stopped before this one starts.
		ContentDownloader.killProcess();
		if (!volumeId.equals(CurrentVolume.getVolumeId())) {
			CurrentVolume.setCurrentPage(0);
			PdfPageRenderer.closeDocument();
			CurrentVolume.setVolume(appContext, volumeId, name, titleName, document.getThumbUrl());
			CurrentVolume.setVolumeName(type);
		}
		CurrentVolume.loaded = true;
		if (CurrentVolume.downloadedPages != null) {
			loadedPages = CurrentVolume.downloadedPages;
		}
		isDownloading = true;
		try {
			new ContentDownloader(appContext).downloadPdfList();
		} catch (CodedException e) {
			isDownloading = false;
			showMessage("Unable to open this issue.");
			Logger.logDebugTag(TAG, "startDownload :: " + e.getMessage());
		}
	}

	private void registerViewerReceiver() {
		if (receiverRegistered) {
			return;
		}
		IntentFilter filter = new IntentFilter();
		filter.addAction(BroadcastActions.VIEWER_PDFLIST_SIZE_AVAILABLE);
		filter.addAction(BroadcastActions.VIEWER_MODE_AVAILABLE);
		filter.addAction(BroadcastActions.VIEWER_DOWNLOAD_PROGRESS);
		filter.addAction(BroadcastActions.VIEWER_DOWNLOAD_COMPLETE);
		filter.addAction(BroadcastActions.VIEWER_PDF_DOWNLOADED_ERROR);
		filter.addAction(BroadcastActions.VIEWER_NETWORK_SLOW);
		filter.addAction(BroadcastActions.PAGE_CLICK_ACTION);
		registerReceiver(viewerReceiver, filter);
		receiverRegistered = true;
	}

	private final BroadcastReceiver viewerReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context c, Intent intent) {
			String action = intent.getAction();
			if (BroadcastActions.VIEWER_MODE_AVAILABLE.equals(action)) {
				viewerMode = intent.getStringExtra("mode");
			} else if (BroadcastActions.VIEWER_PDFLIST_SIZE_AVAILABLE.equals(action)) {
				setupPager();
			} else if (BroadcastActions.VIEWER_DOWNLOAD_PROGRESS.equals(action)) {
				if (CurrentVolume.downloadedPages != null) {
					loadedPages = CurrentVolume.downloadedPages;
				}
			} else if (BroadcastActions.VIEWER_DOWNLOAD_COMPLETE.equals(action)) {
				isDownloading = false;
				updateDownloadButton();
			} else if (BroadcastActions.VIEWER_PDF_DOWNLOADED_ERROR.equals(action)) {
				downloadErrorCount++;
				if (downloadErrorCount == 1) {
					showMessage("Unable to download page " + intent.getIntExtra("pagenum", 0) + ".");
				}
			} else if (BroadcastActions.VIEWER_NETWORK_SLOW.equals(action)) {
				showMessage("Your network seems slow, pages may take longer to load.");
			} else if (BroadcastActions.PAGE_CLICK_ACTION.equals(action)) {
				toggleHeader();
				toggleFooter();
			}
		}
	};

	/** Builds the pager once the page count is known and opens the requested page. */
	private void setupPager() {
		int pageCount = CurrentVolume.getPageCount();
		if (pageCount <= 0 || isFinishing()) {
			return;
		}
		pdfPages = PdfLoader.getPdfList();
		pagerAdapter = new PageAdapter(this);
		pageContainer.setAdapter(pagerAdapter);
		pageSeekBar.setMax(pageCount - 1);
		if (currentPage > pageCount) {
			currentPage = pageCount;
		}
		currentPageNo = currentPage;
		CurrentVolume.setCurrentPage(currentPage);
		if (currentPage == 1) {
			// The pager does not report its first page, so page 1 is handled here.
			new PdfViewerPageChangeListener(this).onPageSelected(0);
		} else {
			goToCurrentPage();
		}
	}

	/** Shows the current page number on the label and the seek bar. */
	void refreshPageViews() {
		currentPageNo = currentPage;
		pageNumberText.setText(currentPage + " / " + CurrentVolume.getPageCount());
		pageSeekBar.setProgress(currentPage - 1);
	}

	/** Locks pages without a PDF in the volume's list and records the page as last read. */
	void updatePageState() {
		ArrayList<ValueHolder> list = PdfLoader.getPdfList();
		lockState = (list != null && currentPage <= list.size()) ? "UnLock" : "Lock";
		if (document != null) {
			document.saveRecord(currentPage);
		}
	}

	/** Fetches the page's PDF ahead of the download queue when it is not generated yet. */
	void renderPage(final int page, final String pdfKey) {
		if (BestFitDownloader.isPageAvailable(appContext, page)) {
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					new PdfDownloader(appContext).downloadPageWithoutTimer(volumeId, page, pdfKey);
				} catch (RuntimeException e) {
					// The page stays on its placeholder; the download queue still fetches it.
					Logger.logDebugTag(TAG, "renderPage :: " + e.getMessage());
				}
			}
		}).start();
	}

	/** An interstitial after every interval of pages, up to the per-volume limit, outside previews. */
	boolean shouldRunIntervalTask() {
		return !isPreview && AppConfig.getInstance().getEpaperInterstitialAdId() != null
				&& intervalTaskCount < AppConfig.getInstance().getInterstitialAdPerVolume();
	}

	void runIntervalTask() {
		intervalTaskCount++;
		new InterstitialAdManager(this, null).loadAd();
	}

	CharSequence getPageLabel() {
		return (pageSeekBar.getProgress() + 1) + " / " + CurrentVolume.getPageCount();
	}

	/** Thumbnail and number of the page under the seek bar thumb. */
	void showPagePreview(int page) {
		pagePreviewText.setText("Page " + page);
		Bitmap thumb = ThumbDownloader.loadPageBitmap(appContext, page);
		if (thumb != null) {
			pagePreviewImage.setImageBitmap(thumb);
		} else {
			pagePreviewImage.setImageDrawable(null);
		}
	}

	void goToCurrentPage() {
		pageContainer.setCurrentItem(currentPage - 1, false);
	}

	void showLockedMessage() {
		showMessage("This page is not available.");
	}

	public void goToPage(int page) {
		if (page < 1 || page > CurrentVolume.getPageCount()) {
			return;
		}
		currentPage = page;
		CurrentVolume.setCurrentPage(currentPage);
		goToCurrentPage();
	}

	public void afterPageJump() {
		refreshPageViews();
		if (optionsMenu.getVisibility() == View.VISIBLE) {
			optionsMenu.setVisibility(View.GONE);
		}
	}

	void toggleHeader() {
		if (titleLayout.getVisibility() == View.VISIBLE) {
			titleLayout.setVisibility(View.GONE);
		} else {
			Animation fadeIn = new AlphaAnimation(0f, 1f);
			fadeIn.setDuration(300);
			fadeIn.setAnimationListener(new PdfViewerTransitionListener(this));
			titleLayout.startAnimation(fadeIn);
		}
	}

	void toggleFooter() {
		if (footerLayout.getVisibility() == View.VISIBLE) {
			Animation fadeOut = new AlphaAnimation(1f, 0f);
			fadeOut.setDuration(300);
			fadeOut.setAnimationListener(new PdfViewerFooterFadeOutListener(this));
			footerLayout.startAnimation(fadeOut);
		} else {
			footerLayout.setVisibility(View.VISIBLE);
		}
	}

	void startClipMode() {
		clipMode = true;
		clipActionsLayout.setVisibility(View.VISIBLE);
		clipHintView.setVisibility(View.VISIBLE);
		Animation hintFade = new AlphaAnimation(1f, 0f);
		hintFade.setDuration(1000);
		hintFade.setStartOffset(2000);
		hintFade.setAnimationListener(new PdfViewerClipOverlayFadeListener(this));
		clipHintView.startAnimation(hintFade);
	}

	void endClipMode() {
		clipMode = false;
		clipActionsLayout.setVisibility(View.GONE);
		clipHintView.clearAnimation();
		clipHintView.setVisibility(View.INVISIBLE);
	}

	/** Saves the selected part of the current page as a clip (fractions of the page). */
	void captureClip(RectF fractions) {
		ClipUploader.save(this, sessionKey, volumeId, currentPage, fractions);
		clipSelectionView.setVisibility(View.GONE);
		toggleHeader();
		toggleFooter();
		endClipMode();
	}

	/** Share texts are set by the share button; each app gets its own text. */
	void showShareDialog() {
		longShareText = fullShareText;
		tweetText = twitterShareText;
		mailBody = downloadShareText;
		shareSubject = document.getTitleName() + " " + document.getName();
		shareContent();
	}

	/** Login prompt; cancelling it (or Back) leaves the viewer. */
	void showLoginDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Login");
		builder.setMessage("Please login to continue reading.");
		builder.setPositiveButton("Login", new PdfLoginClickListener(this));
		builder.setNegativeButton("Cancel", new PdfCancelClickListener(this));
		builder.setOnCancelListener(new PdfCancelDismissListener(this));
		builder.setOnKeyListener(new PdfKeyListener(this));
		builder.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1) {
			sessionKey = Helper.getPrefToken(appContext);
			token = sessionKey;
			if (!viewerStarted) {
				if (sessionKey != null) {
					startViewer();
				} else {
					finish();
				}
			}
		}
	}

	void updateDownloadButton() {
		if (downloadButton == null) {
			return;
		}
		downloadButton.setText(isDownloading ? "Stop Download" : "Resume Download");
		boolean complete = CurrentVolume.getPageCount() > 0 && loadedPages != null
				&& loadedPages.size() == CurrentVolume.getPageCount();
		downloadButton.setVisibility(complete ? View.GONE : View.VISIBLE);
	}

	/** Stops listening and drops the page views and the open document. */
	void releaseViewer() {
		if (receiverRegistered) {
			try {
				unregisterReceiver(viewerReceiver);
			} catch (IllegalArgumentException e) {
				Logger.logDebugTag(TAG, "releaseViewer :: " + e.getMessage());
			}
			receiverRegistered = false;
		}
		handler.removeCallbacksAndMessages(null);
		if (document != null) {
			document.saveRecord(currentPage);
		}
		PdfPageRenderer.closeDocument();
		viewerCore = null;
		if (pageContainer != null) {
			pageContainer.removeAllViews();
		}
	}

	/** Stops the volume's download and closes the viewer. */
	void closeViewer() {
		ContentDownloader.killProcess();
		CurrentVolume.loaded = false;
		isDownloading = false;
		finish();
	}

	/** While pages are still downloading, asks whether to keep downloading in the background. */
	@Override
	public void onBackPressed() {
		if (isDownloading && CurrentVolume.getPageCount() > 0 && loadedPages != null
				&& loadedPages.size() < CurrentVolume.getPageCount()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("Download");
			builder.setMessage("Continue downloading this issue in the background?");
			builder.setPositiveButton("Yes", new PdfViewerBackgroundDownloadYesListener(this));
			builder.setNegativeButton("No", new PdfViewerBackgroundDownloadNoListener(this));
			builder.show();
			return;
		}
		releaseViewer();
		if (isDownloading) {
			closeViewer();
		} else {
			CurrentVolume.loaded = false;
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		releaseViewer();
		super.onDestroy();
	}

	/** Asks the shelf API whether the issue is on the user's shelf; offers to add it when not. */
	class ShelfCheckTask extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... params) {
			return HttpGetter.get(params[0]);
		}

		@Override
		protected void onPostExecute(String result) {
			if (result == null) {
				showMessage("Sorry, no internet connectivity.");
				return;
			}
			boolean exists = false;
			try {
				JSONObject json = new JSONObject(result);
				exists = json.optBoolean("status", false);
			} catch (Exception e) {
				Logger.logDebugTag(TAG, "ShelfCheckTask :: " + e.getMessage());
			}
			if (exists) {
				showMessage("This issue is already on your shelf.");
			} else {
				new PdfAddToShelfClickListener(PdfViewerActivity.this).onClick(null);
			}
		}
	}

	/** Adds the issue to the reader's shelf (see AddToShelfRequest). */
	class RequestTask extends AddToShelfRequest {
		RequestTask() {
			super(PdfViewerActivity.this, "issue", new BasicNameValuePair("session_key", token == null ? "" : token),
					new BasicNameValuePair("vol_id", volumeId));
		}

		@Override
		protected void tell(String message) {
			showMessage(message);
		}
	}
}
