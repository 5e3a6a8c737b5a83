/*
 * Works out a page's size from the width and height of the adapter's bitmap and stores it in the
 * adapter's pointCache. It renders the view only if the view still shows that page. The
 * TrackedAsyncTask hooks just delegate to loadPageSize and onPageSizeLoaded, which PdfPageAdapter
 * also calls directly, in that order.
 */
package com.android.viewerlib.pages;

import android.graphics.PointF;

import com.android.viewerlib.utility.Logger;
import com.android.viewerlib.utility.TrackedAsyncTask;

import java.util.Date;

class PageSizeTask extends TrackedAsyncTask{
	final PdfPageAdapter adapter;
	final int page;
	final MuPdfPageView view;

	PageSizeTask(PdfPageAdapter adapter, int page, MuPdfPageView view) {
		this.adapter = adapter;
		this.page = page;
		this.view = view;
	}

	protected PointF loadPageSize(Void... arg0) {
		Logger.logTrace("com.ralvotor.app.v3.viewer.MuPDFPageAdapter","SafeAsyncTask::doInBackground  -- "+new Date().getTime());

		PointF pf = new PointF(adapter.bitmap.getWidth(),adapter.bitmap.getHeight());
		return  pf;
	}

	protected void onPageSizeLoaded(PointF pageSize) {
		super.onPostExecute(pageSize);

		adapter.pointCache.put(page, pageSize);
		try {
			// The page check keeps a view that has been rebound to another page from being drawn
			// with this size; exceptions from rendering are printed and swallowed.
			if(view.getPage()==page) {
				view.renderPage(page, pageSize);
			}
		}
		catch (Exception e){
			e.printStackTrace();
		}
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return loadPageSize((Void[])params);
	}

	@Override
	protected void onPostExecute(Object o) {
		onPageSizeLoaded((PointF)o);
	}



}
