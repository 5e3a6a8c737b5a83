package com.android.viewerlib.downloadmanager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.android.viewerlib.storage.FileManager;
import com.android.viewerlib.core.CurrentVolume;
import com.android.viewerlib.core.LabelValue;
import com.android.viewerlib.utility.CodedException;
import com.android.viewerlib.utility.Logger;

import java.io.File;
import java.util.ArrayList;

public class ThumbDownloader {
	private static String TAG = "com.ralvotor.app.v3.viewer.ThumbDownloader";
	private static Context appContext;
	private String volumeId;
	private String baseUrl;
	String token;
	private String extra;
	private int pageNumber = 0;

	public ThumbDownloader(Context context) {
		appContext = context;
	}

	/**
	 * request a volume's page to be broadcast when ready.
	 * @throws CodedException if the volume id, base url, token or page number is not set
	 */
	public void startDownload() throws CodedException {
		if (null == baseUrl || null == token || null == volumeId
				|| 0 == pageNumber ){
			throw new CodedException(404, "Some values are null");
		}else
			new ThumbDownloadTask(appContext, volumeId, baseUrl, token,
				pageNumber, extra).execute();
	}

	/**
	 * Loads page from local files
	 * @param context
	 * @param pageNumber page to load
	 * @return bitmap of given page, null is page not found 
	 */
	public static Bitmap loadPageBitmap(Context context, int pageNumber) {
		Bitmap imageBitmap = null;
		String url =   DownloadPaths.getSdPageMetaPath(CurrentVolume.getVolumeId(), pageNumber);
		File imageFile = DownloadPaths.getVolumeFile(context, url);
		if(imageFile!=null){
                    try{
		imageBitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath());
                    }catch(OutOfMemoryError er){
                        Logger.logDebug(TAG +" getImage OutOfMemoryError :: e "+ er.getMessage());
                    }catch(Exception er){
                        Logger.logDebug(TAG +" getImage Exception :: e "+er.getMessage());
                    }
		}
		return imageBitmap;
	}

	/**
	 * call this to request downloads of multiple pages.
	 * @param list
	 * @param volumeId
	 */
	public static void storePageList(
			ArrayList<LabelValue> list, String volumeId) {
		ContentDownloader.startThumbDownloads(list, volumeId);
	}

	/**
	 * set the page number for download.
	 * @param pageNumber
	 */
	public void setPageNumber(int pageNumber) {
		this.pageNumber = pageNumber;
	}

	/**
	 * set the volume id
	 * @param volumeId
	 */
	public void setVolumeId(String volumeId) {
		this.volumeId = volumeId;
	}

	/**
	 * set the base url of the metadata link
	 * @param baseUrl
	 */
	public void setBaseUrl(String baseUrl) {
		this.baseUrl = baseUrl;
	}

	/**
	 * set the session token of the current user
	 * @param token
	 */
	public void setToken(String token) {
		this.token = token;
	}

	/**
	 * for some cases urls become more complex
	 * so a string can be appended at end of the url using this
	 * @param extra
	 */
	public void setExtra(String extra) {
		this.extra = extra;
	}

	/**
	 * checks if a particular page is on storage card.
	 * @param context
	 * @param pageNumber
	 * @return if the page is on storage card
	 */
	public static boolean isCached(Context context, int pageNumber) {
		return FileManager.findCachedFile(context,
				DownloadPaths.getSdPageMetaPath(CurrentVolume.getVolumeId(),
						pageNumber)) != null;
	}
}
