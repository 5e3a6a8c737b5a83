/*
 * Draws a rectangle of a volume page into a new ARGB_8888 bitmap the size of that rectangle, using
 * one MuPDFCore document held in a static field. The document is opened on first use from the
 * page's file path, with the page's text as the password. Later calls reuse it until closeDocument
 * clears it. The result is null if the bitmap cannot be allocated, the document fails to open, or
 * authentication failed.
 */
package com.android.viewerlib.pages;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;

import com.android.viewerlib.downloadmanager.DownloadPaths;
import com.android.viewerlib.core.CurrentVolume;
import com.android.viewerlib.utility.CodedException;
import com.artifex.mupdfdemo.MuPDFCore;

/**
 * Helper class responsible for rendering a given pdf page
 * to a bitmap
 */
public class PdfPageRenderer {
	private static MuPDFCore document;
	public static Boolean ready=false;
	public static Bitmap renderPage(Context context,int pageNumber, Rect rect, Point patchPoint) {
	
		
		String filePath= DownloadPaths.getPageFilePath(context, CurrentVolume.getVolumeId(), pageNumber);
		Bitmap pageBitmap=null;
		try {
			CurrentVolume.getPage(pageNumber).getText();
		} catch (CodedException e) {
		}
		
		try {

			
			if(pageBitmap==null){
				pageBitmap=Bitmap.createBitmap(rect.width(), rect.height(), Bitmap.Config.ARGB_8888);
			}
			
		} catch (OutOfMemoryError e) {
			pageBitmap=null;
		}
		catch (Exception e) {
			pageBitmap=null;
		}
		if(pageBitmap!=null){
		if(document==null){
			try {
				
				ready=openDocument(filePath,CurrentVolume.getPage(pageNumber).getText());
			} catch (CodedException e) {
				
				e.printStackTrace();
			}
		}
		if(document!=null){
		
				if(ready){
		
					MuPDFCore.Cookie cookie = document.new Cookie();
					document.drawPage(pageBitmap, -2, patchPoint.x, patchPoint.y, rect.left, rect.top, rect.width(), rect.height(), cookie);
				}
				else{
					pageBitmap=null;
					}
		}
		else{
			pageBitmap=null;
		}
	}
		return pageBitmap;
	}

	private static Boolean openDocument(String filePath,String password) {
		
		try {
			document = MuPDFCore.init(filePath);
		} catch (Exception e) {
			System.out.println(e);
			return false;
		}
		catch (OutOfMemoryError e) {
			System.out.println(e);
			return false;
		}
		
		Boolean successfulDecryption=true;
		// Only a document that needs a password is authenticated; if that fails, the document
		// stays set while ready is false, so renderPage returns null until closeDocument clears
		// it.
		if (document != null && document.needsPassword()) {
		
			successfulDecryption=document.authenticatePassword(password);
		}
		return document!=null && successfulDecryption;
	}
	
	public static void closeDocument(){
		if (document != null) {
			MuPDFCore.destroy(document.secureKey);
			document=null;
		}
	}

}
