/*
 * A PdfPageContainer posts this Runnable to its own handler to load that container's bitmap
 * through BitmapLoader.loadBitmap and then show it. It acts only when the current page is above 0
 * and the container's page is the current page or an adjacent one. For example, with page 5
 * current, pages 4, 5 and 6 load, while page 8 does nothing and this run does not reschedule
 * itself.
 */
package com.android.viewerlib.pages;

import com.android.viewerlib.core.CurrentVolume;
import com.android.viewerlib.utility.Logger;

class PageUpdater implements Runnable {
	PageUpdater(PdfPageContainer selfref) {
		this.container = selfref;
	}
	@Override
	public void run() {
		final PdfPageContainer selfref=container;
		Logger.logDebugTag("com.android.viewerlib.general.viewer.PDFView","mUpdateTimeTask pagenum "+container.pageNum);
		Logger.logDebugTag("com.android.viewerlib.general.viewer.PDFView","mUpdateTimeTask CurrentVolume.getCurrentPageNum() "+ CurrentVolume.getCurrentPage());
		
		if(CurrentVolume.getCurrentPage()>0){
			if(selfref.pageNum==CurrentVolume.getCurrentPage() || selfref.pageNum+1==CurrentVolume.getCurrentPage() || selfref.pageNum-1==CurrentVolume.getCurrentPage()){

				Logger.logDebugTag("com.android.viewerlib.general.viewer.PDFView","mUpdateTimeTask inside if pagenum "+container.pageNum);
				Logger.logDebugTag("com.android.viewerlib.general.viewer.PDFView","mUpdateTimeTask inside if  CurrentVolume.getCurrentPageNum() "+ CurrentVolume.getCurrentPage());
				
				if(selfref.pageBitmap==null){
					Logger.logDebugTag("com.android.viewerlib.general.viewer.PDFView","mUpdateTimeTask inside if  inside if bitmap null ");
					selfref.pageBitmap=BitmapLoader.loadBitmap(selfref.pdfActivity,selfref.pageNum);
					Logger.logDebugTag("com.android.viewerlib.general.viewer.PDFView"," mUpdateTimeTask getView BestFitDelivery.load mbitmap "+selfref.pageBitmap);
					if(selfref.pageBitmap!=null){
						Logger.logDebugTag("com.android.viewerlib.general.viewer.PDFView"," mUpdateTimeTask drawing ");
						selfref.showBitmap();
					}
					else{
						// A null result is retried every 1500 ms until a bitmap loads, the page
						// leaves the range, or releaseBitmap removes the pending callback.
						selfref.handler.postDelayed(selfref.mUpdateTimeTask, 1500);
					}
				}
			}
		}
	}
	final PdfPageContainer container;
}
