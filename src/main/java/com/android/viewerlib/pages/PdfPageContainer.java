/*
 * A page slot for the viewer, which starts with a loading view labelled with its page number.
 * Built for an ImageViewerActivity, it replaces that view at once with a PageHolder layout of
 * image chunks. Built for a PdfViewerActivity, it posts a PageUpdater to its handler; the updater
 * loads the bitmap and calls showBitmap to swap in a PageHolder built around it.
 * ImagePagerAdapter.destroyItem calls releaseBitmap to stop pending loads and free the bitmap.
 */
package com.android.viewerlib.pages;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.viewerlib.ResourceIds;
import com.android.viewerlib.activity.ImageViewerActivity;
import com.android.viewerlib.activity.PdfViewerActivity;
import com.android.viewerlib.core.CurrentVolume;
import com.android.viewerlib.utility.Logger;

public class PdfPageContainer extends RelativeLayout {

	public int pageNum=0;
	Bitmap pageBitmap=null;
	Handler handler = new Handler();
	/**
	 * This is created in a field initializer with this, so it exists before either constructor
	 * body runs; handler, declared above it, is already set.
	 */
	Runnable mUpdateTimeTask = new PageUpdater( this );
	
	private ImageViewerActivity imageActivity;
	PdfViewerActivity pdfActivity;
	LayoutInflater inflater;

	public PdfPageContainer(ImageViewerActivity imageViewerActivity, int pageNumber) {
		super(imageViewerActivity);
		this.imageActivity = imageViewerActivity;
		this.pageNum = pageNumber;
		Logger.logDebugTag("com.android.viewerlib.general.viewer.PDFView","PDFView pagenum >>"+pageNum);
		inflater = (LayoutInflater) this.imageActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		setGravity(Gravity.CENTER);
		showLoading();

		addPageLayout();
	}

	public PdfPageContainer(PdfViewerActivity imageViewerActivity, int pageNumber) {
		super(imageViewerActivity);
		this.pdfActivity = imageViewerActivity;
		this.pageNum = pageNumber;
		Logger.logDebugTag("com.android.viewerlib.general.viewer.PDFView","PDFView pagenum >>"+pageNum);
		inflater = (LayoutInflater) this.pdfActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		setGravity(Gravity.CENTER);
		showLoading();
		
		// Removing any pending run first keeps only one PageUpdater queued, and the 1 ms delay
		// lets the constructor finish before the load starts.
		handler.removeCallbacks(mUpdateTimeTask);
		handler.postDelayed(mUpdateTimeTask, 1);
}
	private void showLoading(){
		removeAllViews();
		
		View page=inflater.inflate(ResourceIds.LayoutIds.small_progress_bar, null);
		
		RelativeLayout progress=(RelativeLayout)page.findViewById(ResourceIds.IdRes.layout_wait);
		ProgressBar pb=(ProgressBar)page.findViewById(ResourceIds.IdRes.progress_bar);
		pb.setBackgroundResource(ResourceIds.DrawableIds.busy);
		
		TextView pageNoTV=(TextView)page.findViewById(ResourceIds.IdRes.pageno);
		pageNoTV.setText("Page "+pageNum);
		pageNoTV.setTextColor(Color.BLACK);
		
		progress.setOnClickListener(new BroadcastClickListener(this));

		
		addView(page);
	}

	private void addPageLayout(){
		removeAllViews();
		Boolean plugins_available = false;

		Logger.logDebugTag("com.android.viewerlib.general.viewer.PDFView",
				"createUISD :: checking for pluginlist");
		// Plugins count as available when the volume's item list is non-empty.
		if (CurrentVolume.getItems() != null
				&& CurrentVolume.getItems().size() > 0)
		{
			plugins_available = true;
			Logger.logDebugTag("com.android.viewerlib.general.viewer.PDFView", "createUISD :: plugins_available "
					+ plugins_available);
		} else {
			Logger.logDebugTag("com.android.viewerlib.general.viewer.PDFView",
					"createUISD :: plugins_available else " + plugins_available);
		}

		PageHolder holder= new PageHolder(imageActivity, pageNum, plugins_available);
		RelativeLayout rootLayout = holder.getRootLayout();
		addView(rootLayout);

	}
	
	/**
	 * The pending PageUpdater is cancelled before recycling, so no retry loads or shows a bitmap
	 * for a dropped slot; clearing the field makes later showBitmap calls do nothing.
	 */
	public void releaseBitmap(){
		handler.removeCallbacks(mUpdateTimeTask);
		
		if(pageBitmap!=null)	{
			pageBitmap.recycle();
			pageBitmap=null;
		}
		
	}
	
	/**
	 * Does nothing without a bitmap; otherwise it replaces the loading view with a PageHolder
	 * ReaderView built on this bitmap.
	 */
	protected void showBitmap(){
		if(pageBitmap!=null)	{
			removeAllViews();
			PageHolder holder= new PageHolder(pdfActivity,pageBitmap, pageNum);
			RelativeLayout rootLayout = holder.getRootLayout(); 
			
			
			addView(rootLayout);
		}
	}
	
	private PdfPageContainer self=this;
}
