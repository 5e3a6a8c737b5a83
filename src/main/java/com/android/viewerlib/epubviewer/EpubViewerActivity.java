/*
 * Shows a downloaded book. onCreate reads the book id and wires the views and listeners, then
 * loadBook fetches the book file on a worker thread, builds one merged HTML page and its chapter
 * list, and hands both to the UI thread, where showBook loads the page into the WebView. The
 * chapter list and current chapter sit in static fields read by the listeners and by the bridge.
 * Bookmarks are positions in percent of the page's scroll height; they are kept in BookmarkStore
 * and pushed into the page as a JavaScript array after every change. The chapter reached is saved
 * on pause, and the next open starts there.
 */
package com.android.viewerlib.epubviewer;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.viewerlib.R;
import com.android.viewerlib.g.Helper;
import com.android.viewerlib.utility.LastReadDocument;
import com.android.viewerlib.utility.Logger;
import com.android.viewerlib.storage.AddToShelfRequest;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads a book: the book file (an SQLite database) is downloaded, its pages are merged into one
 * HTML page shown in a WebView, and navigation.js moves between chapters. Extras: "volume_id"
 * (the book id) and "readingmode" ("preview").
 */
public class EpubViewerActivity extends Activity {

	public static final String TAG = "com.android.viewerlib.epubviewer.EpubViewerActivity";
	/**
	 * onActivityResult also handles request code 3, which it treats as the return from the
	 * connectivity settings.
	 */
	private static final int REQUEST_CHAPTER = 2;
	private static final int REQUEST_BOOKMARKS = 4;

	/** Chapter shown, 1-based index into pages. */
	static int currentPage = 1;
	/**
	 * The shown book's chapters; null until showBook runs, and several methods take null to mean
	 * no book is open yet.
	 */
	static List<TocEntry> pages;
	/** Bookmark at the reading position, -1 when none. */
	static int selectedBookmark = -1;
	static String sessionKey;
	/** Names this viewer in the share log. */
	static String shareSource = "EpubViewerActivity";

	Context context;
	WebView webView;
	View progressView;
	View loadingView;
	View topBar;
	/** The options panel: reading modes, zoom, bookmarks, chapters, share, shelf. */
	View bookmarkBar;
	View normalModeIndicator;
	View nightModeIndicator;
	View sepiaModeIndicator;
	ImageButton bookmarkButton;
	SeekBar progressBar;

	SeekBar.OnSeekBarChangeListener pageSeekBarListener;
	View.OnClickListener bookmarkClickListener;
	/**
	 * Created on the UI thread, so posted runnables run there; onDestroy drops any still queued.
	 */
	Handler handler = new Handler();
	Runnable bookmarkUpdater;
	BookmarkStore bookmarkStore;
	/**
	 * Replaced by the list the bookmark screen returns when that screen changed it.
	 */
	ArrayList<Bookmark> bookmarks = new ArrayList<Bookmark>();

	/**
	 * Cleared each time showBook loads a new page.
	 */
	boolean pageLoaded;
	String openMode;
	String readingMode = "normal";
	int zoomLevel = 100;
	int maxZoom = 200;
	int minZoom = 50;
	/**
	 * Lets toggleMenu know it must close the options panel along with the top bar.
	 */
	boolean optionsMenuOpen;
	/**
	 * Set by the loading thread and read on the UI thread inside runOnUiThread; null means no
	 * error was seen.
	 */
	String errorMessage;
	Dialog dialog;

	ReaderBridge reader;
	TouchHandler touchHandler;
	Book book;

	/**
	 * Parsed from the "volume_id" string extra; a missing or non-numeric id ends the activity in
	 * onCreate.
	 */
	private int bookId;
	/**
	 * The last-read record: it comes from the "document" extra when present, else it is built in
	 * onCreate. It gives the starting chapter and stores the chapter reached on pause.
	 */
	private LastReadDocument document;

	/** Lets the chrome client reach the viewer. */
	static class ActivityHost {
		final EpubViewerActivity activity;

		ActivityHost(EpubViewerActivity activity) {
			this.activity = activity;
		}
	}

	/** The book as the share text names it. */
	static class Book implements Serializable {
		private static final long serialVersionUID = 1L;
		private final int id;
		private final String title;
		private final String contentType;

		Book(int id, String title, String contentType) {
			this.id = id;
			this.title = title;
			this.contentType = contentType;
		}

		int getId() {
			return id;
		}

		String getTitle() {
			return title;
		}

		String getContentType() {
			return contentType;
		}
	}

	/** Bridge "reader" for navigation.js: it reports the chapter; the scroll position is measured here. */
	class ReaderBridge {
		/**
		 * volatile because the WebView calls JavaScript bridge methods on a background thread,
		 * while the value is read from other threads; -1 until the page reports a chapter.
		 */
		private volatile int page = -1;

		@JavascriptInterface
		public void set_current_page(int page) {
			this.page = page;
		}

		int get_current_page() {
			return page;
		}

		/** Scroll position in percent of the whole page. */
		double get_scroll_percent() {
			// Content height is in CSS pixels, so it is scaled to screen pixels before it is
			// compared with the view height.
			float contentHeight = webView.getContentHeight() * webView.getScale();
			float scrollable = contentHeight - webView.getHeight();
			// Example: 5000 px of content in a 1000 px view leaves 4000 px to scroll, and scrollY
			// 1000 gives 25 percent. Content no taller than the view gives 0, which also avoids
			// dividing by zero.
			if (scrollable <= 0) {
				return 0;
			}
			return 100.0 * webView.getScrollY() / scrollable;
		}

		/** Share of the book one screen shows, in percent. */
		double get_screen_percent() {
			float contentHeight = webView.getContentHeight() * webView.getScale();
			// Example: a 1000 px view over 5000 px of content is 20 percent. Content without
			// height yet counts as one full screen, and short content is capped at 100.
			if (contentHeight <= 0) {
				return 100;
			}
			return Math.min(100.0, 100.0 * webView.getHeight() / contentHeight);
		}
	}

	/** A single tap on the page shows or hides the menu. */
	class TouchHandler {
		/**
		 * Only confirmed single taps toggle the menu, so the first tap of a double tap does not
		 * flip it.
		 */
		private final GestureDetector detector = new GestureDetector(EpubViewerActivity.this,
				new GestureDetector.SimpleOnGestureListener() {
					@Override
					public boolean onSingleTapConfirmed(MotionEvent e) {
						toggleMenu();
						return true;
					}
				});

		/**
		 * The detector has to see every event of a gesture to recognise a tap.
		 */
		void handleTouch(MotionEvent event) {
			detector.onTouchEvent(event);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.epub_viewer);

		try {
			// A missing extra gives null, and parseInt then throws just as it does for a
			// non-number; both cases land in the catch.
			bookId = Integer.parseInt(getIntent().getStringExtra("volume_id"));
		} catch (Exception e) {
			Toast.makeText(this, "Unable to open this book.", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		openMode = getIntent().getStringExtra("readingmode");
		sessionKey = Helper.getPrefToken(getApplicationContext());
		// The static fields outlive the activity, so a book opened earlier would leave its
		// chapter, bookmark and list set.
		currentPage = 1;
		selectedBookmark = -1;
		pages = null;

		String title = getIntent().getStringExtra("Volume_name");
		// instanceof also rejects a missing extra, so document stays null for the fallback below.
		if (getIntent().getSerializableExtra("document") instanceof LastReadDocument) {
			document = (LastReadDocument) getIntent().getSerializableExtra("document");
			if (title == null) {
				title = document.getTitleName();
			}
		}
		String type = getIntent().getStringExtra("Volume_type");
		// A missing title falls back to "" and a missing type to "book", so Book never holds null.
		book = new Book(bookId, title == null ? "" : title, type == null ? "book" : type);
		if (document == null) {
			document = LastReadDocument.create(String.valueOf(bookId), title, null, null, "epub", null, title, null);
		}

		webView = (WebView) findViewById(R.id.wb_epubdata);
		progressView = findViewById(R.id.ep_progress);
		loadingView = findViewById(R.id.ep_loading);
		topBar = findViewById(R.id.ep_top_bar);
		bookmarkBar = findViewById(R.id.ep_options_panel);
		normalModeIndicator = findViewById(R.id.ep_mode_normal_indicator);
		nightModeIndicator = findViewById(R.id.ep_mode_night_indicator);
		sepiaModeIndicator = findViewById(R.id.ep_mode_sepia_indicator);
		bookmarkButton = (ImageButton) findViewById(R.id.iv_bookmarked);
		progressBar = (SeekBar) findViewById(R.id.sb_readingstatus);
		((TextView) findViewById(R.id.tv_title)).setText(book.getTitle());

		reader = new ReaderBridge();
		touchHandler = new TouchHandler();
		bookmarkStore = new BookmarkStore(this, bookId);
		bookmarkUpdater = new BookmarkIndicatorUpdater(this);
		pageSeekBarListener = new PageSeekBarListener(this);
		bookmarkClickListener = new RemoveBookmarkClickListener(this);

		WebSettings settings = webView.getSettings();
		// JavaScript runs navigation.js and the bookmark array, and file access serves the merged
		// page from a file: URL. The bridge is added before any page loads, so scripts find
		// "reader".
		settings.setJavaScriptEnabled(true);
		settings.setAllowFileAccess(true);
		webView.addJavascriptInterface(reader, "reader");
		webView.setWebChromeClient(new ViewerChromeClient(new ActivityHost(this)));
		webView.setOnLongClickListener(new NoopLongClickListener(this));
		webView.setLongClickable(false);
		webView.setOnTouchListener(new ViewerTouchListener(this));

		findViewById(R.id.ep_next).setOnClickListener(new NextPageClickListener(this));
		findViewById(R.id.ep_previous).setOnClickListener(new PreviousPageClickListener(this));
		findViewById(R.id.ep_mode_normal).setOnClickListener(new NormalModeClickListener(this));
		findViewById(R.id.ep_mode_night).setOnClickListener(new NightModeClickListener(this));
		findViewById(R.id.ep_mode_sepia).setOnClickListener(new SepiaModeClickListener(this));
		findViewById(R.id.ep_zoom_in).setOnClickListener(new ZoomInClickListener(this));
		findViewById(R.id.ep_zoom_out).setOnClickListener(new ZoomOutClickListener(this));
		findViewById(R.id.ep_options).setOnClickListener(new OptionsMenuToggleListener(this));
		findViewById(R.id.ep_menu).setOnClickListener(new ToggleMenuClickListener(this));
		findViewById(R.id.ep_share).setOnClickListener(new ShareClickListener(this));
		findViewById(R.id.ep_add_to_shelf).setOnClickListener(new AddToShelfClickListener(this));
		findViewById(R.id.ep_bookmark).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showBookmarkChoice();
			}
		});
		findViewById(R.id.ep_bookmarks).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openBookmarkList();
			}
		});
		findViewById(R.id.ep_chapters).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openChapterList();
			}
		});
		// Normal mode starts marked, matching the readingMode default.
		normalModeIndicator.setVisibility(View.VISIBLE);
		nightModeIndicator.setVisibility(View.GONE);
		sepiaModeIndicator.setVisibility(View.GONE);

		loadBook(false);
	}

	/**
	 * Gets the book file (downloading it when needed), builds its HTML page and chapter list on a
	 * worker thread, then shows the page.
	 */
	private void loadBook(final boolean refresh) {
		// Posted through the handler, so the progress view is shown on the UI thread before the
		// worker's result can arrive.
		handler.post(new ShowProgressRunnable(this));
		new Thread(new Runnable() {
			@Override
			public void run() {
				String epubPath = null;
				String htmlPath = null;
				List<TocEntry> chapters = null;
				// Without network, the book opens only from a local file. With neither, epubPath
				// stays null and no error is set, which the UI step reads as offline.
				if (Helper.isNetworkAvailable(context) || EpubFileHelper.epubFile(context, String.valueOf(bookId)) != null) {
					try {
						epubPath = new EpubPathProvider(EpubViewerActivity.this, bookId, refresh).getEpubPath();
					} catch (RuntimeException e) {
						// A failed request can surface as an unchecked error; it must not end the app.
						Logger.logError(TAG, "loadBook :: " + e.toString());
						errorMessage = "Unable to Download!!";
					}
				}
				if (epubPath != null) {
					try {
						EpubDatabase database = new EpubDatabase(epubPath);
						try {
							HtmlLoader loader = new HtmlLoader(context, bookId, database);
							htmlPath = loader.buildHtmlPath();
							chapters = loader.loadChapters();
						} finally {
							// Closed in finally, so the database is released even when building
							// the page or chapters fails.
							database.close();
						}
					} catch (Exception e) {
						Logger.logError(TAG, "loadBook :: " + e.toString());
						errorMessage = "Unable to read this book.";
					}
				}
				final String path = htmlPath;
				final List<TocEntry> toc = chapters;
				// True only when no path was got and no error was recorded, as when there was
				// neither network nor a local file.
				final boolean offline = epubPath == null && errorMessage == null;
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// The activity may have been closed while the worker ran; then nothing is
						// shown.
						if (isFinishing()) {
							return;
						}
						// An empty chapter list counts as a failure, since currentPage must index
						// at least one chapter.
						if (path == null || toc == null || toc.isEmpty()) {
							if (offline) {
								showConnectivityDialog();
							} else {
								// Shows the recorded error, or the general message when the file
								// loaded but gave no page or chapters, then closes.
								Toast.makeText(context, errorMessage != null ? errorMessage : "Unable to read this book.",
										Toast.LENGTH_LONG).show();
								finish();
							}
							return;
						}
						showBook(path, toc);
					}
				});
			}
		}).start();
	}

	private void showBook(String htmlPath, List<TocEntry> toc) {
		// Chapters of plain file names are reached through their anchor in the merged page.
		for (TocEntry entry : toc) {
			// After this loop, chapter taps navigate by the anchor when an entry has one.
			if (entry.anchor != null) {
				entry.fileName = entry.anchor;
			}
		}
		pages = toc;
		int lastRead = document.getLastReadPage();
		// The saved chapter is used only when it lies within the list; for example, 12 in a
		// 10-chapter book falls back to 1.
		currentPage = (lastRead >= 1 && lastRead <= pages.size()) ? lastRead : 1;
		pageLoaded = false;
		webView.loadUrl("file://" + htmlPath);
		handler.post(new ShowWebRunnable(this));
	}

	private void showConnectivityDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("No connection");
		builder.setMessage("Please connect to the internet to download this book.");
		builder.setPositiveButton("Settings", new ConnectivityDialogClickListener(this));
		builder.setNegativeButton("Cancel", new CancelDialogClickListener(this));
		builder.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 3) {
			// Back from the connectivity settings: try again.
			if (pages == null) {
				// Skipped once a book is open, so a later return from settings does not reload it.
				loadBook(false);
			}
		} else if (requestCode == REQUEST_CHAPTER && resultCode == RESULT_OK && data != null && pages != null) {
			try {
				// The chapter screen returns the tapped position as a string; 0-based row 0
				// becomes chapter 1. A bad number or an out-of-range position lands in the catch.
				int position = Integer.parseInt(data.getStringExtra("Clicked Topic"));
				currentPage = position + 1;
				// Navigation happens inside the page by setting location.href to the entry's
				// fileName.
				webView.loadUrl("javascript:(function(){window.location.href='" + pages.get(position).fileName + "'})();");
			} catch (Exception e) {
				Logger.logError(TAG, "chapter result :: " + e.toString());
			}
		} else if (requestCode == REQUEST_BOOKMARKS && resultCode == RESULT_OK && data != null) {
			@SuppressWarnings("unchecked")
			ArrayList<Bookmark> returned = (ArrayList<Bookmark>) data.getSerializableExtra("bookmarks");
			// Null means the bookmark screen changed nothing, so the list in memory and the store
			// are kept.
			if (returned != null) {
				bookmarks = returned;
				saveBookmarks();
			}
			int clicked = data.getIntExtra("Clicked Bookmark", -1);
			// Checked against the list just swapped in, which matches the rows the screen showed.
			if (clicked >= 0 && clicked < bookmarks.size()) {
				scrollToPercent(bookmarks.get(clicked).getPosition());
			}
		}
	}

	private void scrollToPercent(double percent) {
		float contentHeight = webView.getContentHeight() * webView.getScale();
		// The inverse of get_scroll_percent: 25 percent of 4000 scrollable px is y 1000. A
		// negative result from short content is clamped to 0.
		int y = (int) ((contentHeight - webView.getHeight()) * percent / 100.0);
		webView.scrollTo(0, Math.max(0, y));
	}

	/** Add / remove choice for the reading position. */
	private void showBookmarkChoice() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Bookmark");
		builder.setItems(new CharSequence[] { "Add bookmark", "Remove bookmark" }, new BookmarkChoiceListener(this));
		builder.setOnKeyListener(new DismissOnKeyListener(this));
		dialog = builder.create();
		dialog.show();
	}

	/** True when the reading position lies within a bookmark. */
	boolean isBookmarked() {
		return selectedBookmark != -1;
	}

	/** Asks for a name (the chapter title by default) and saves the position. */
	void addBookmark() {
		final Dialog nameDialog = new Dialog(this);
		nameDialog.setTitle("Add bookmark");
		nameDialog.setContentView(R.layout.epub_bookmark_name);
		EditText nameInput = (EditText) nameDialog.findViewById(R.id.ep_bookmark_name);
		// The hint is the current chapter's title while currentPage indexes pages, otherwise the
		// book title.
		if (pages != null && currentPage >= 1 && currentPage <= pages.size()) {
			nameInput.setHint(pages.get(currentPage - 1).getTitle());
		} else {
			nameInput.setHint(book.getTitle());
		}
		Button save = (Button) nameDialog.findViewById(R.id.ep_bookmark_save);
		save.setOnClickListener(new BookmarkSaveClickListener(this, nameInput, nameDialog));
		Button cancel = (Button) nameDialog.findViewById(R.id.ep_bookmark_cancel);
		cancel.setOnClickListener(new BookmarkCancelClickListener(this, nameDialog));
		nameDialog.show();
	}

	void removeBookmark() {
		if (selectedBookmark == -1) {
			Toast.makeText(this, "There is no bookmark here.", Toast.LENGTH_SHORT).show();
			return;
		}
		// Removal runs through the bookmark button's listener, given the button as if it had been
		// tapped.
		bookmarkClickListener.onClick(bookmarkButton);
	}

	/** Adds a bookmark at the reading position (add) or keeps the list after a removal; then saves. */
	void updateBookmarkState(boolean add, String name) {
		if (add) {
			// The length is half a screen's share. For example, reading at 40 percent with a
			// screen showing 20 percent stores position 40 and length 10.
			bookmarks.add(new Bookmark(name, reader.get_scroll_percent(), reader.get_screen_percent() / 2));
		}
		saveBookmarks();
	}

	/** Writes the bookmarks and hands them to the page script. */
	private void saveBookmarks() {
		// The list is stored first and then pushed into the page, so the store and the page hold
		// the same list.
		bookmarkStore.writeBookmarks(bookmarks);
		JSONArray list = new JSONArray();
		for (int i = 0; i < bookmarks.size(); i++) {
			JSONObject item = new JSONObject();
			try {
				// Ids follow the list index, so they shift after a removal; the whole array is
				// resent each time. The position goes in as a string and the length as a number.
				item.put("id", "bookmark__" + i);
				item.put("position", "" + bookmarks.get(i).getPosition());
				item.put("length", bookmarks.get(i).getLength());
			} catch (Exception e) {
				Logger.logError(TAG, "saveBookmarks :: " + e.toString());
			}
			list.put(item);
		}
		// JSONArray's text form is a JSON literal and therefore valid JavaScript, assigned to the
		// page's global bookmarks.
		webView.loadUrl("javascript:bookmarks=" + list);
	}

	private void openBookmarkList() {
		Intent intent = new Intent(this, EpubBookMarkDisplayActivity.class);
		// The ArrayList travels as a Serializable extra.
		intent.putExtra("bookmarks", bookmarks);
		startActivityForResult(intent, REQUEST_BOOKMARKS);
	}

	private void openChapterList() {
		// Nothing can be listed until showBook has set pages.
		if (pages == null) {
			return;
		}
		// The names follow chapter order, so a tapped row position indexes pages.
		ArrayList<String> names = new ArrayList<String>();
		for (TocEntry entry : pages) {
			names.add(entry.getTitle());
		}
		Intent intent = new Intent(this, EpubChapterListActivity.class);
		intent.putStringArrayListExtra("chapters", names);
		startActivityForResult(intent, REQUEST_CHAPTER);
	}

	@Override
	public void openOptionsMenu() {
		// The flag changes at once, before the 300 ms fade, so a toggle during the animation sees
		// the new state.
		optionsMenuOpen = true;
		Animation show = new AlphaAnimation(0f, 1f);
		show.setDuration(300);
		show.setAnimationListener(new ShowBookmarkAnimationListener(this));
		bookmarkBar.startAnimation(show);
	}

	@Override
	public void closeOptionsMenu() {
		optionsMenuOpen = false;
		Animation hide = new AlphaAnimation(1f, 0f);
		hide.setDuration(300);
		hide.setAnimationListener(new HideBookmarkAnimationListener(this));
		bookmarkBar.startAnimation(hide);
	}

	/** Shows or hides the top bar (and with it the options panel). */
	void toggleMenu() {
		if (topBar.getVisibility() == View.VISIBLE) {
			// The open options panel is closed first, which leaves optionsMenuOpen false once the
			// bar is hidden.
			if (optionsMenuOpen) {
				closeOptionsMenu();
			}
			Animation hide = new AlphaAnimation(1f, 0f);
			hide.setDuration(300);
			hide.setAnimationListener(new HideAnimationListener(this));
			topBar.startAnimation(hide);
		} else {
			// Showing happens at once, with no fade, and the options panel stays closed until it
			// is opened again.
			topBar.setVisibility(View.VISIBLE);
		}
	}

	/** Tells the reader this is a preview of the book. */
	void showPreview() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Preview");
		builder.setMessage("You are reading a preview of " + book.getTitle() + ".");
		builder.setPositiveButton("OK", null);
		builder.show();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Nothing is saved before a book is open, so a failed load keeps the earlier record.
		if (pages != null) {
			document.saveEpubRecord(currentPage);
		}
	}

	@Override
	protected void onDestroy() {
		// Drops queued runnables so none runs against a destroyed activity.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/** Adds the book to the reader's shelf (see AddToShelfRequest). */
	class AddToShelfTask extends AddToShelfRequest {
		AddToShelfTask() {
			// Sends the book id as the "vol_id" pair, with "book" as the second argument.
			super(EpubViewerActivity.this, "book", new BasicNameValuePair("vol_id", String.valueOf(bookId)));
		}
	}
}
