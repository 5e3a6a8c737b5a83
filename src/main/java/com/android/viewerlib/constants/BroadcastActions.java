package com.android.viewerlib.constants;

/**
 * Actions of the broadcasts the viewer sends and receives. Where one broadcast is sent under one
 * name and received under another, both names hold the same action.
 */
public class BroadcastActions {

	private static final String PREFIX = "com.android.viewerlib.action.";

	// viewer hand-over and page taps
	public static final String VIEWER_ACTION = PREFIX + "VIEWER";
	public static final String HD_VIEWER_ACTION = PREFIX + "HD_VIEWER";
	public static final String PAGE_CLICK_ACTION = PREFIX + "PAGE_CLICK";
	public static final String ACTION_OPEN_PUBLICATION = PREFIX + "OPEN_PUBLICATION";
	public static final String ACTION_OPEN_EPUB = PREFIX + "OPEN_EPUB";

	// download service queue
	public static final String VIEWER_DOWNLOAD_STARTED = PREFIX + "DOWNLOAD_STARTED";
	public static final String VIEWER_DOWNLOAD_PROGRESS = PREFIX + "DOWNLOAD_PROGRESS";
	/** Sent by CurrentVolume when every page of a volume is there; received under three names. */
	public static final String VIEWER_DOWNLOAD_COMPLETE = PREFIX + "DOWNLOAD_COMPLETE";
	public static final String VIEWER_DOWNLOAD_STATUS = VIEWER_DOWNLOAD_COMPLETE;
	public static final String VIEWER_ALL_PAGES_AVAILABLE = VIEWER_DOWNLOAD_COMPLETE;
	/** Sent when the queue is empty, received by the download screen. */
	public static final String DOWNLOADS_FINISHED = PREFIX + "DOWNLOADS_FINISHED";
	public static final String VIEWER_DOWNLOAD_SERVICE_COMPLETE = DOWNLOADS_FINISHED;
	public static final String VIEWER_DOWNLOADSERVICE_HAULTED = PREFIX + "DOWNLOADSERVICE_HALTED";
	public static final String VIEWER_ACTION_SKIP = PREFIX + "SKIP";
	public static final String VIEWER_ACTION_RESUME = PREFIX + "RESUME";
	public static final String VIEWER_SHOW_MSG_DIALOG = PREFIX + "SHOW_MSG_DIALOG";

	// stopping the download: the kill receivers registered by ContentDownloader act on
	// VIEWER_CANCEL_CONTENT_SCRIPT and VIEWER_DOWNLOAD_STOPPED; the viewer's stop button sends
	// ACTION_STOP_DOWNLOAD
	public static final String VIEWER_CANCEL_CONTENT_SCRIPT = PREFIX + "CANCEL_CONTENT_SCRIPT";
	public static final String VIEWER_KILL_PROCESS = VIEWER_CANCEL_CONTENT_SCRIPT;
	public static final String VIEWER_DOWNLOAD_STOPPED = PREFIX + "DOWNLOAD_STOPPED";
	public static final String VIEWER_KILL_PDF_PROCESS = VIEWER_DOWNLOAD_STOPPED;
	public static final String ACTION_STOP_DOWNLOAD = VIEWER_DOWNLOAD_STOPPED;
	public static final String ACTION_STOP_DOWNLOAD_TIMER_TASK = PREFIX + "STOP_DOWNLOAD_TIMER_TASK";

	// content pipeline
	public static final String VIEWER_MODE_AVAILABLE = PREFIX + "MODE_AVAILABLE";
	public static final String VIEWER_PDFLIST_SIZE_AVAILABLE = PREFIX + "PDFLIST_SIZE_AVAILABLE";
	public static final String VIEWER_PDF_DOWNLOADED_ERROR = PREFIX + "PDF_DOWNLOADED_ERROR";
	public static final String VIEWER_NETWORK_SLOW = PREFIX + "NETWORK_SLOW";
	public static final String PAGE_ERROR = PREFIX + "PAGE_ERROR";
	public static final String KILL_GENERATOR = PREFIX + "KILL_GENERATOR";
	public static final String PAUSE_GENERATOR = PREFIX + "PAUSE_GENERATOR";
	public static final String RESUME_GENERATOR = PREFIX + "RESUME_GENERATOR";

	// per-page plugins: sent by PerPdfPluginLoader, received by PageView
	public static final String VIEWER_DOWNLOAD_PAGE_PLUGIN = PREFIX + "DOWNLOAD_PAGE_PLUGIN";
	public static final String ACTION_PAGE_PLUGIN_LOADED = PREFIX + "PAGE_PLUGIN_LOADED";
	public static final String PLUGIN_DOWNLOADED_ACTION = ACTION_PAGE_PLUGIN_LOADED;
}
