package com.android.viewerlib.pages;

import android.content.Context;
import android.graphics.Bitmap;

import com.android.viewerlib.downloadmanager.BestFitDownloader;
import com.android.viewerlib.downloadmanager.ThumbDownloader;

/**
 * Helper class responsible for loading the bitmaps of the pages
 * from images downloaded by the
 * BestFitDownloader class
 */
public class BitmapLoader {
	
	/**
	 * Returns whatever BestFitDownloader.loadPage yields for this page number, so a null result
	 * means the page image is not available yet.
	 */
	public static Bitmap loadBitmap(Context context,int pagenum){
		return BestFitDownloader.loadPage(context, pagenum);
	}

	/**
	 * Unlike loadBitmap, a null context is rejected here and yields null before any downloader is
	 * called.
	 */
	public static Bitmap loadBitmapSafe(Context context, int page){
		if(context==null)return null;
		return ThumbDownloader.loadPageBitmap(context,page);

	}
}
