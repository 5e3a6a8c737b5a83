package com.android.viewerlib;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.android.viewerlib.activity.PdfViewerActivity;
import com.android.viewerlib.core.CurrentVolume;
import com.android.viewerlib.downloadmanager.SyncTask;
import com.android.viewerlib.downloadmanager.UserProfileLoader;
import com.android.viewerlib.epubviewer.EpubViewerActivity;
import com.android.viewerlib.g.Helper;
import com.android.viewerlib.lastreads.LastReadManager;
import com.android.viewerlib.serviceManager.DBDownloadService;
import com.android.viewerlib.storage.FileManager;
import com.android.viewerlib.utility.AnalyticsTracker;
import com.android.viewerlib.utility.Database;
import com.android.viewerlib.utility.LastReadDocument;
import com.android.viewerlib.utility.Logger;
import com.android.viewerlib.utility.PreferenceStore;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 * AppConfig class is used to manage user preferences globally.
 * 
 */

public class AppConfig {
	/**
	 * Shared instance created lazily by getInstance(); the setters below write to this instance
	 * rather than to the receiver.
	 */
	private static AppConfig instance;

	/**
	 * Set only by initialize(); every setter and every getter that falls back to stored
	 * preferences needs initialize() to have run first.
	 */
	private static PreferenceStore prefs;

	private static Context appContext;

	private String analyticsId;

	private String masterAnalyticsId = null;

	private String rwToken = null;

	private String ralvoTorValue = "ralvotor";

	private String fileStorageName = "filestorage";

	private String fileStorageMode = "filestorage";

	private String packageDirKey = "package_dir";

	private boolean clipbookEnabled = false;

	/**
	 * The class's canonical name is appended straight after the package prefix, with no separator.
	 */
	private final static String LOG_TAG = "com.android.viewerlib" + AppConfig.class.getCanonicalName();

	// Maximum retries
	public int retryLimit = 7;

	/**
	 * For the three interstitial values, a value of 0 makes the getter return the stored
	 * preference instead.
	 */
	public int interstitialAdPerVolume = 10;

	public int interstitialAdAfterSeconds = 90;

	public int interstitialAdAfterSwipe = 2;

	private String epaperBannerAdId = null;

	private String epaperInterstitialAdId = null;

	/**
	 * For the Boolean flags below, an in-memory false makes the getter read the stored preference,
	 * so a stored true outranks a false set in memory.
	 */
	private Boolean loginEnabled = true;

	private Boolean showHdButton = true;

	private String epaperUrl = null;

	private Boolean ratingEnabled = false;

	private Class loginClass = null;

	private String analyticsIdPrefKey = "analytics_id_pref_name";

	private String epaperBannerAdIdPrefKey = "epaper_banner_ad_id_pref_name";

	private String epaperInterstitialAdIdPrefKey = "epaper_interstitial_ad_id_pref_name";

	private String loginEnabledPrefKey = "login_enabled_pref_name";

	private String loginClassPrefKey = "login_class_pref_name";

	private String clipbookEnabledPrefKey = "is_clipbook_enabled_pref_name";

	private String showHdButtonPrefKey = "show_hdbutton_pref_name";

	private String epaperUrlPrefKey = "epaper_url_pref_name";

	private String ratingEnabledPrefKey = "rating_enabled_pref_name";

	private boolean autoSaveEnabled = false;

	private boolean nightModeEnabled = false;

	private boolean syncEnabled = true;

	/**
	 * Creates the singleton instance with a default setting, if not already
	 * exist.
	 */
	public static AppConfig getInstance() {
		if (instance == null) {
			instance = new AppConfig();
		}
		return instance;
	}

	/**
	 * Initialize application context, database and preference store.
	 * 
	 * @param context
	 */
	public static void initialize(Context context) {
		// The context is kept before Database and PreferenceStore are created; later calls such as
		// loadMuPdfLibrary() read it.
		AppConfig.appContext = context;

		Database.initialize(context);
		prefs = new PreferenceStore(AppConfig.appContext);
		doNothing();
	}

	/**
	 * to get the application's context
	 */
	public static Context getContext() {
		return appContext;
	}

	/**
	 * To Start Sync Task
	 */
	private void startSyncTask(Context context) {
		// Runs asynchronously; openVolume() starts it only when a token exists.
		new SyncTask(context).execute();
	}

	/**
	 * to get the RW token
	 * 
	 * @param context
	 * @return String RW token
	 */
	private String getPrefRwToken(Context context) {
		Logger.logDebugTag(LOG_TAG, " getPrefRWToken >>>>>>>>>>>>>>> ");
		// Reads the token straight from the login preference file; returns null when none has been
		// saved.
		SharedPreferences libPrefs = context.getSharedPreferences("viewer_login_pref", Context.MODE_PRIVATE);
		String rwtoken = libPrefs.getString("viewer_rw_token", null);
		Logger.logDebugTag(LOG_TAG, " getPrefRWToken >>>>>>>>>>>>>>> rwtoken " + rwtoken);
		return rwtoken;
	}

	/**
	 * to get the user's Collection Token
	 * 
	 * @param context
	 * @return String Collection token
	 */
	private String getPrefCollectionToken(Context context) {

		Logger.logDebugTag(LOG_TAG, " getPrefCollectionToken >>>>>>>>>>>>>>> ");
		// Collection token and collection id share the same preference file.
		SharedPreferences libPrefs = context.getSharedPreferences("viewer_collection_pref",
				Context.MODE_PRIVATE);
		String token = libPrefs.getString("viewer_collection_token", null);
		Logger.logDebugTag(LOG_TAG, " getPrefCollectionToken >>>>>>>>>>>>>>> token " + token);
		return token;
	}

	/**
	 * 
	 * to get the user's Collection Id
	 * 
	 * @param context
	 * @return String Collection Id
	 */
	private String getPrefCollectionId(Context context) {

		Logger.logDebugTag(LOG_TAG, " getPrefCollectionId >>>>>>>>>>>>>>> ");
		SharedPreferences libPrefs = context.getSharedPreferences("viewer_collection_pref",
				Context.MODE_PRIVATE);
		String viewer_collection_id = libPrefs.getString("viewer_collection_id", null);
		Logger.logDebugTag(LOG_TAG, " getPrefCollectionId >>>>>>>>>>>>>>> viewer_collection_id "
				+ viewer_collection_id);
		return viewer_collection_id;
	}

	private static void doNothing() {
	}

	/**
	 * Sets number of interstitial ad count to be shown per volume.
	 * 
	 * @param count
	 */
	public void setInterstitialAdPerVolume(int count) {
		AppConfig config = AppConfig.getInstance();
		config.interstitialAdPerVolume = count;
		// Persists the value so that getInterstitialAdPerVolume() can read it back when the field
		// is 0.
		prefs.putInt("interstitial_ad_per_volume_pref", interstitialAdPerVolume);
	}

	/**
	 * Sets AnalyticsId
	 *
	 * @param id
	 */
	public void setAnalyticsId(Context context, String id) {
		AppConfig config = AppConfig.getInstance();
		config.analyticsId = id;
		// The tracker is initialised after the field is set so that it sees the new id.
		AnalyticsTracker.init(context);
		prefs.putString(analyticsIdPrefKey, id);
	}

	/**
	 * 
	 * @param context
	 * @param volumeType
	 * @param storedVolumeId
	 * @param readingMode
	 */
	public void openVolume(Context context, String volumeType, String storedVolumeId, Boolean readingMode) {
		openVolume(context, volumeType, storedVolumeId, readingMode, null);
	}

	/** As above, handing the readers what the opener knows of the volume (issue and title names) as "document". */
	public void openVolume(Context context, String volumeType, String storedVolumeId, Boolean readingMode,
			LastReadDocument document) {

		// Sync runs only for a signed-in user; it is started before the viewer activity opens.
		if (Helper.getPrefToken(context) != null) {

			this.startSyncTask(context);
		}

		// The type match ignores case. Types other than pdf or epub open nothing, and a null type
		// or null readingMode throws.
		if (volumeType.equalsIgnoreCase("pdf")) {
			Intent intent = new Intent(context, PdfViewerActivity.class);
			// set the reading mode flag
			if (readingMode) {
				intent.putExtra("readingmode", "preview");
			}
			intent.putExtra("volume_id", storedVolumeId);
			intent.putExtra("document", document);

			// When the native PDF library cannot be loaded, the SD viewer type is passed to the
			// PDF activity.
			if (AppConfig.getInstance().loadMuPdfLibrary() == false) {
				intent.putExtra("viewer_type", "SD");
			}

			context.startActivity(intent);
		}

		else if (volumeType.equalsIgnoreCase("epub")) {
			Intent intent = new Intent(context, EpubViewerActivity.class);

			// set the reading mode flag
			if (readingMode) {
				intent.putExtra("readingmode", "preview");
			}
			intent.putExtra("volume_id", storedVolumeId);
			intent.putExtra("document", document);

			context.startActivity(intent);
		}
	}

	/**
	 * Enable Rating and Review option if ratingEnabled flag is true
	 * 
	 * @param ratingEnabled
	 */

	public void setRatingEnabled(Boolean ratingEnabled) {
		AppConfig config = AppConfig.getInstance();
		config.ratingEnabled = ratingEnabled;
		prefs.putBoolean(ratingEnabledPrefKey, ratingEnabled);
	}

	/**
	 * Sets banner ad Id
	 * 
	 * @param bannerId
	 */
	public void setEpaperBannerAdId(String bannerId) {
		AppConfig config = AppConfig.getInstance();
		config.epaperBannerAdId = bannerId;
		prefs.putString(epaperBannerAdIdPrefKey, bannerId);
	}

	public void applyStringList(ArrayList<String> stringList) {
		Database.setStringList(stringList);
	}

	/**
	 * Enable or disable login.
	 * 
	 * @param enabled
	 */
	public void setLoginEnabled(boolean enabled) {
		AppConfig config = AppConfig.getInstance();
		config.loginEnabled = enabled;
		prefs.putBoolean(loginEnabledPrefKey, enabled);
	}

	/**
	 * Sets the host's login screen, which getLoginClass() gives back.
	 */
	public void setLoginClass(Class loginClass) {
		AppConfig config = AppConfig.getInstance();
		config.loginClass = loginClass;
		prefs.putString(loginClassPrefKey, loginClass.getName());
	}

	/**
	 * To get the RW token
	 * 
	 * @param context
	 * @return String RWToken
	 */
	public String getRwToken(Context context) {
		Logger.logDebugTag(LOG_TAG, " getRWToken >>>>>>>>>>>>>>> ");
		// A token set in memory takes priority; otherwise the value is read from the login
		// preferences each time.
		String token = rwToken == null ? getPrefRwToken(context) : rwToken;
		Logger.logDebugTag(LOG_TAG, " getRWToken >>>>>>>>>>>>>>> rwToken " + token);
		return token;
	}

	/**
	 * Sets interstitial ad request after x seconds of inactivity
	 * 
	 * @param seconds
	 */
	public void setInterstitialAdAfterSeconds(int seconds) {
		AppConfig config = AppConfig.getInstance();
		config.interstitialAdAfterSeconds = seconds;
		prefs.putInt("interstitial_ad_after_seconds_pref", interstitialAdAfterSeconds);
	}

	/**
	 * Sets MasterAnalyticsId
	 * 
	 * @param id
	 */
	public void setMasterAnalyticsId(Context context, String id) {
		AppConfig config = AppConfig.getInstance();
		config.masterAnalyticsId = id;
		AnalyticsTracker.init(context);
		prefs.putString("master_analytics_id_pref_name", id);
	}

	/**
	 * Sets interstitial Ad Id for EPaperLib
	 * 
	 * @param epaperInterstitialAdId
	 */
	public void setEpaperInterstitialAdId(String epaperInterstitialAdId) {
		AppConfig config = AppConfig.getInstance();
		config.epaperInterstitialAdId = epaperInterstitialAdId;
		prefs.putString(epaperInterstitialAdIdPrefKey, epaperInterstitialAdId);
	}

	/**
	 * To enable the clipbook feature to the PDFLib
	 * 
	 * @param enable
	 *            set true to enable clipbook feature
	 */
	public void setClipbookEnabled(boolean enable) {
		AppConfig config = AppConfig.getInstance();
		config.clipbookEnabled = enable;
		prefs.putBoolean(clipbookEnabledPrefKey, enable);

	}

	/**
	 * Gets AnalyticsId
	 * 
	 * @return String
	 */
	public String getAnalyticsId() {
		// An id set in memory takes priority; a null field falls back to the stored preference.
		return analyticsId == null ? prefs.getString(analyticsIdPrefKey) : analyticsId;
	}

	/**
	 * to get the user's collection token
	 * 
	 * @param context
	 * @return String Collection Token
	 */

	public String getCollectionToken(Context context) {
		Logger.logDebugTag(LOG_TAG, " getCollectionToken >>>>>>>>>>>>>>> ");
		// This is never cached and is read from the preferences on every call.
		String token = getPrefCollectionToken(context);
		Logger.logDebugTag(LOG_TAG, " getCollectionToken >>>>>>>>>>>>>>> token " + token);
		return token;
	}

	/**
	 * Sets interstitial ad request after x swipe action by user to change page
	 * 
	 * @param swipe
	 */
	public void setInterstitialAdAfterSwipe(int swipe) {
		AppConfig config = AppConfig.getInstance();
		config.interstitialAdAfterSwipe = swipe;
		prefs.putInt("interstitial_ad_after_swipe_pref", interstitialAdAfterSwipe);
	}

	/**
	 * Sets RalvoTor Value
	 * 
	 * @param value
	 */
	public void setRalvoTorValue(String value) {
		AppConfig config = AppConfig.getInstance();
		config.ralvoTorValue = value;
	}

	/**
	 * To set with HD Button or without HD Button
	 * 
	 * @param showHdButton
	 *            set true to with HD Button
	 */
	public void setShowHdButton(boolean showHdButton) {
		AppConfig config = AppConfig.getInstance();
		config.showHdButton = showHdButton;
		prefs.putBoolean(showHdButtonPrefKey, showHdButton);

	}

	/**
	 * Gets MasterAnalyticsId
	 * 
	 * @return String
	 */
	public String getMasterAnalyticsId() {
		return masterAnalyticsId == null ? prefs.getString("master_analytics_id_pref_name") : masterAnalyticsId;
	}

	/**
	 * Get Collection ID
	 * 
	 * @param context
	 * @return String Collection ID
	 */
	public String getCollectionId(Context context) {
		Logger.logDebugTag(LOG_TAG, " getCollectionId >>>>>>>>>>>>>>> ");
		String collectionId = getPrefCollectionId(context);
		Logger.logDebugTag(LOG_TAG, " getCollectionId >>>>>>>>>>>>>>> collectionId " + collectionId);
		return collectionId;
	}

	/**
	 * Sets retry limit.
	 * 
	 * @param retryLimit
	 */
	public void setRetryLimit(int retryLimit) {
		// Unlike most setters, this sets the receiver's field and does not persist it. Stored
		// retry counts are reset before the new limit is applied.
		this.retryLimit = retryLimit;
		Database.resetRetries();
		Database.applyRetryLimit();

	}

	/**
	 * Sets File Storage browser name.
	 * 
	 * @param fileStorageName
	 */
	public void setFileStorageName(String fileStorageName) {
		AppConfig config = AppConfig.getInstance();
		// Kept only in memory and not persisted, as are the storage mode, auto save, night mode,
		// sync and RalvoTor values.
		config.fileStorageName = fileStorageName;
	}

	/**
	 * Sets the file storage mode.
	 * 
	 * @param fileStorageMode
	 */
	public void setFileStorageMode(String fileStorageMode) {
		AppConfig config = AppConfig.getInstance();
		config.fileStorageMode = fileStorageMode;
	}

	/**
	 * Set auto save enabled
	 * 
	 * @param enabled
	 */
	public void setAutoSaveEnabled(boolean enabled) {
		AppConfig config = AppConfig.getInstance();
		config.autoSaveEnabled = enabled;
	}

	/**
	 * Gets banner ad Id
	 * 
	 * @return String
	 */
	public String getEpaperBannerAdId() {
		return epaperBannerAdId == null ? prefs.getString(epaperBannerAdIdPrefKey) : epaperBannerAdId;
	}

	/**
	 * Gets last read items
	 * 
	 * @param context
	 */
	public ArrayList<LastReadDocument> getLastReadItems(Context context) {
		// A new manager is built on each call, so the list reflects the current stored state.
		LastReadManager lastReadManager = new LastReadManager(context);
		return lastReadManager.getLastReads();

	}

	/**
	 * Switches between night mode and day mode
	 * 
	 * @param enable
	 *            set true to enable night mode
	 */
	public void setNightModeEnabled(boolean enable) {
		AppConfig config = AppConfig.getInstance();
		config.nightModeEnabled = enable;
	}

	/**
	 * @return the packageDirKey.
	 */
	public String getPackageDirKey() {
		return packageDirKey;
	}

	/**
	 * Gets interstitial Ad Id for EPaperLib
	 * 
	 * @return String
	 */
	public String getEpaperInterstitialAdId() {
		return epaperInterstitialAdId == null ? prefs.getString(epaperInterstitialAdIdPrefKey)
				: epaperInterstitialAdId;
	}

	/**
	 * Gets the auth value of the RW user
	 * 
	 * @param context
	 * @return String auth value, empty if there is no RW token
	 */
	public String getAuthValue(Context context) {
		// Returns an empty string, not null, when there is no RW token.
		return getInstance().getRwToken(context) != null ? UserProfileLoader.getEmailAddress() : "";
	}

	/**
	 * Sets EpaperUrl
	 * 
	 * @param epaperUrl
	 */
	public void setEpaperUrl(String epaperUrl) {
		AppConfig config = AppConfig.getInstance();
		config.epaperUrl = epaperUrl;
		prefs.putString(epaperUrlPrefKey, epaperUrl);
	}

	/**
	 * Switches book sync on or off
	 * 
	 * @param enable
	 *            set true to enable book sync
	 */
	public void setSyncEnabled(boolean enable) {
		AppConfig config = AppConfig.getInstance();
		config.syncEnabled = enable;
	}

	/**
	 * Gets number of interstitial ad count to be shown per volume
	 */
	public int getInterstitialAdPerVolume() {
		return interstitialAdPerVolume == 0 ? prefs.getInt("interstitial_ad_per_volume_pref")
				: interstitialAdPerVolume;

	}

	/**
	 * Deletes the stored documents and clears the local data.
	 * 
	 * @param context
	 */
	public void clearAllData(Context context) {
		// Clearing runs in this order: document files, then last-read records, then the download
		// database.
		File directory = new File(FileManager.getStoragePath(context));
		if (directory.exists()) {
			for (String name : directory.list()) {
				Helper.deleteDirectory(new File(directory, name));
			}
		}
		ArrayList<LastReadDocument> documents = LastReadDocument.getAllDocuments();
		if (documents != null) {
			for (int index = 0; index < documents.size(); index++) {
				documents.get(index).delete();
			}
		}
		try {
			new DBDownloadService().clearTable();
		} catch (Exception e) {
			Logger.logError(LOG_TAG, " Exception >>>>>>> message " + e.getMessage());
		}
	}

	/**
	 * Deletes the given volumes from the device: their download queue rows, their last-read
	 * records and their offline files (removed by LastReadDeleteService), then refreshes the
	 * last-read widgets.
	 * 
	 * @param volumeIds
	 */
	public void deleteViewerData(ArrayList<String> volumeIds) {
		ArrayList<Integer> ids = new ArrayList<Integer>();
		DBDownloadService store = new DBDownloadService();
		for (String volumeId : volumeIds) {
			store.deleteByVid(volumeId);
			LastReadDocument.deleteByVolumeId(volumeId);
			ids.add(Integer.valueOf(volumeId));
		}
		Intent intent = new Intent(appContext, com.android.viewerlib.lastreads.LastReadDeleteService.class);
		intent.putIntegerArrayListExtra("volumeids", ids);
		appContext.startService(intent);
		new LastReadManager(appContext).deleteLastReads(volumeIds);
	}

	/**
	 * Gets interstitial ad request enabled after x seconds of inactivity
	 * 
	 * @return Integer seconds
	 */
	public int getInterstitialAdAfterSeconds() {
		return interstitialAdAfterSeconds == 0 ? prefs.getInt("interstitial_ad_after_seconds_pref")
				: interstitialAdAfterSeconds;

	}

	/**
	 * Gets interstitial ad request enabled after x number of swipe by user to
	 * change page
	 * 
	 * @return Integer swipe
	 */
	public int getInterstitialAdAfterSwipe() {
		return interstitialAdAfterSwipe == 0 ? prefs.getInt("interstitial_ad_after_swipe_pref")
				: interstitialAdAfterSwipe;
	}

	/**
	 * Gets EpaperUrl
	 * 
	 * @return String
	 */
	public String getEpaperUrl() {
		return epaperUrl == null ? prefs.getString(epaperUrlPrefKey) : epaperUrl;
	}

	/**
	 * Gets enable status for Rating and review option
	 * 
	 * @return Boolean
	 */
	public Boolean getRatingEnabled() {
		// Returns false only when both the in-memory flag and the stored flag are false.
		return getInstance().ratingEnabled == false ? prefs.getBoolean(ratingEnabledPrefKey) : ratingEnabled;
	}

	/**
	 * Gets enable status for Auto save
	 * 
	 * @return Boolean
	 */
	public Boolean getAutoSaveEnabled() {

		return autoSaveEnabled;

	}

	/**
	 * Gets enable status for night mode
	 * 
	 * @return Boolean
	 */
	public Boolean getNightModeEnabled() {

		return nightModeEnabled;

	}

	/**
	 * Gets enable status for book sync
	 * 
	 * @return Boolean
	 */
	public boolean isSyncEnabled() {
		return syncEnabled;
	}

	/**
	 * Gets RalvoTor Value
	 * 
	 * @return ralvoTorValue
	 */
	public String getRalvoTorValue() {

		return ralvoTorValue;

	}

	/**
	 * Gets FileStorage Name
	 * 
	 * @return fileStorageName
	 */
	public String getFileStorageName() {

		return fileStorageName;

	}

	/**
	 * Get Login Enabled Status
	 */
	public Boolean getLoginEnabled() {
		return loginEnabled == false ? prefs.getBoolean(loginEnabledPrefKey) : loginEnabled;
	}

	/**
	 * Returns the login class whose name is stored in the preferences, or null
	 * if it cannot be loaded.
	 * 
	 */
	public Class getLoginClass() {

		// Only a successful lookup is cached. A null result is looked up again on the next call.
		loginClass = loginClass == null ? returnLoginClassNoError(prefs.getString(loginClassPrefKey))
				: loginClass;
		return loginClass;
	}

	/**
	 * Returns null when no name is stored or the class is not found; this method never throws
	 * ClassNotFoundException.
	 */
	private Class returnLoginClassNoError(String loginClassName) {

		// no login class name stored
		if (loginClassName == null) {
			return null;
		}
		Class loginClass;
		try {
			loginClass = Class.forName(loginClassName);
			return loginClass;
		} catch (ClassNotFoundException e) {
			return null;
		}

	}

	/**
	 * Gets File storage mode
	 * 
	 * @return fileStorageMode
	 */
	public String getFileStorageMode() {
		return fileStorageMode;
	}

	/**
	 * @return the clipbookEnabled if true clipbook feature is enabled
	 */
	public Boolean getClipbookEnabled() {
		return clipbookEnabled == false ? prefs.getBoolean(clipbookEnabledPrefKey) : clipbookEnabled;
	}

	/**
	 * @return true if With HDButton is enabled
	 */
	public Boolean getShowHdButton() {
		return showHdButton == false ? prefs.getBoolean(showHdButtonPrefKey) : showHdButton;
	}

	// Whether png / jpg page images are fetched through the WebP conversion service
	// (Helper.toWebpCacheUrl). The host sets neither yet, so both stay off.
	private boolean pngWebpEnabled;
	private boolean jpgWebpEnabled;

	public boolean isPngWebpEnabled() {
		return pngWebpEnabled;
	}

	public boolean isJpgWebpEnabled() {
		return jpgWebpEnabled;
	}

	/**
	 * For using MuPdfActivity application must call loadMuPdfLibrary() to load
	 * native library at runtime.
	 * 
	 * @return true if library is loaded
	 */
	public Boolean loadMuPdfLibrary() {

		// If the library file already exists in the save area, this returns true without loading
		// anything.
		final String libName = FileManager.getSaveAreaPath(appContext) + "libmupdf_java.so";
		if (new File(libName).exists()) {
			return true;
		} else {
			try {
				String libPath = libName;
				if (new File(libPath).exists()) {
					Logger.logDebugTag(LOG_TAG, "libName " + "/system/lib/mupdf_java" + " file not exists");
					System.load(libPath);
				} else {
					String libPath1 = "mupdf_java";
					Logger.logDebugTag(LOG_TAG, "libPath1 " + libPath1 + " file not exists");
					// Falls back to the library on the system load path.
					System.loadLibrary("mupdf_java");
				}
				return true;
			} catch (java.lang.Error err) {
				return false;
			}

		}
	}

	/**
	 * Returns the path of the MuPDF native library if it can be loaded.
	 * 
	 * @return a String Object if exists
	 */
	public String getMuPdfLibraryPath() {
		// Calling this may load the native library as a side effect.
		if (AppConfig.getInstance().loadMuPdfLibrary()) {
			String libPath = FileManager.getSaveAreaPath(appContext) + "libmupdf_java.so";
			return new File(libPath).exists() ? libPath : null;
		}
		return null;
	}

	// Viewer settings handed over by the host app (whitelabel Helper.initViewer).
	private JSONObject readerSettings;
	private JSONObject librarySettings;
	private String headerColor;
	private String footerColor;
	private String appFolderName;
	private String downloadStorage;
	private int retentionDays;
	private int connectTimeout;
	private String publisherName;
	private int imageQuality;
	private boolean shareEnabled;
	private JSONArray primaryEditions;
	private JSONArray secondaryEditions;
	private JSONArray editionTabs;

	public void setReaderSettings(Context context, JSONObject readerSettings) {
		this.readerSettings = readerSettings;
	}

	public void setLibrarySettings(Context context, JSONObject librarySettings) {
		this.librarySettings = librarySettings;
	}

	public void setHeaderColor(String headerColor) {
		this.headerColor = headerColor;
	}

	public void setFooterColor(String footerColor) {
		this.footerColor = footerColor;
	}

	public void setAppFolderName(String appFolderName) {
		this.appFolderName = appFolderName;
	}

	public void setDownloadStorage(String downloadStorage) {
		this.downloadStorage = downloadStorage;
	}

	public void setLoggingEnabled(boolean enabled) {
		Logger.enabled = enabled;
	}

	/**
	 * Keeps downloaded issues for the given days: older ones are removed from the device at once
	 * (their queue rows, last reads and files).
	 */
	public void setRetentionDays(int retentionDays) {
		this.retentionDays = retentionDays;
		ArrayList<String> oldIds = new ArrayList<String>();
		android.database.Cursor old = new DBDownloadService().getOlderThanDays(retentionDays);
		for (; old != null && !old.isAfterLast() && old.getCount() > 0; old.moveToNext()) {
			oldIds.add(old.getString(old.getColumnIndex("vid")));
		}
		if (old != null) {
			old.close();
		}
		if (!oldIds.isEmpty()) {
			deleteViewerData(oldIds);
		}
	}

	public void setConnectTimeout(int connectTimeout) {
		this.connectTimeout = connectTimeout;
	}

	public void setPublisherName(String publisherName) {
		this.publisherName = publisherName;
	}

	public void setImageQuality(int imageQuality) {
		this.imageQuality = imageQuality;
	}

	public void setShareEnabled(boolean shareEnabled) {
		this.shareEnabled = shareEnabled;
	}

	public void setPrimaryEditions(JSONArray primaryEditions) {
		this.primaryEditions = primaryEditions;
	}

	public void setSecondaryEditions(JSONArray secondaryEditions) {
		this.secondaryEditions = secondaryEditions;
	}

	public void setEditionTabs(JSONArray editionTabs) {
		this.editionTabs = editionTabs;
	}

	// Pages readable in the image viewer before a sign-in is asked for; the access check runs on
	// the first page of each block.
	private int pagesPerBlock = 5;

	public int getPagesPerBlock() {
		return pagesPerBlock;
	}

	/**
	 * Page of the e-paper site where a signed-in reader reports a problem with the open volume
	 * (the dialog adds the page number). Null when no e-paper site is set or nobody is signed in.
	 */
	public String getIssueReportUrl(Context context) {
		String siteUrl = getEpaperUrl();
		String token = getRwToken(context);
		if (siteUrl == null || token == null) {
			return null;
		}
		return siteUrl + "reportissue/" + CurrentVolume.getVolumeId() + "?session_key=" + Uri.encode(token);
	}

	/**
	 * Screen that connects the reader's account before a failed download is tried again: the
	 * host's login activity.
	 */
	public Class getConnectivityActivity() {
		return getLoginClass();
	}

	/**
	 * Links the host hands over with applyStringList; the image viewer keeps room for them below
	 * each page.
	 */
	public ArrayList<String> getPluginLinks() {
		return Database.stringList;
	}

}
