/*
 * Single-item adapter behind the ReaderView that PageHolder builds for the PDF path. It wraps one
 * already rendered bitmap in a MuPdfPageView, sized from the parent's current width and height and
 * given the ReaderView's scale. Page sizes are cached per position in pointCache; on a miss the
 * size is taken from the bitmap's dimensions.
 */
package com.android.viewerlib.pages;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.PointF;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.android.viewerlib.activity.PdfViewerActivity;
import com.android.viewerlib.utility.Logger;

public class PdfPageAdapter extends BaseAdapter{

	private PdfViewerActivity activity;

    private Context context;

	private int pageNum=0;
	final SparseArray<PointF> pointCache = new SparseArray<>();

	Bitmap bitmap;

	public PdfPageAdapter(PdfViewerActivity act, Bitmap bitmap, int pagenum, float scale){
		this.activity = act;
		this.context = this.activity;
		this.pageNum=pagenum;
		this.bitmap=bitmap;
		this.scale=scale;
	}

	@Override
	public int getCount() {
		// There is always exactly one item, because this adapter shows only the page it was built
		// for.
		return 1;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	private float scale;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Logger.logTrace("com.ralvotor.app.v3.viewer.MuPDFPageAdapter","MuPDFPageAdapter::getView  -- mPagenum "+pageNum);

		MuPdfPageView pageView ;

			if (convertView == null) {
			pageView =	new MuPdfPageView(activity,bitmap,pageNum,new Point(parent.getWidth(),parent.getHeight()));
				pageView.setPdfViewerActiivityReference(activity);
				pageView.setScale(scale);
			} else {
				pageView = (MuPdfPageView) convertView;
			}

		// Extract back the Point of that page which was computed earlier
		// and cached
		PointF pageSize = pointCache.get(position);

		if (pageSize != null) {
			// We already know actual size of page
			pageView.renderPage(position, pageSize);

		} else {
			// Size not known yet: reset the view and compute the size
			pageView.resetToPage(position);
			PageSizeTask sizeTask = new PageSizeTask(this,position,pageView);
			// Runs PageSizeTask's two steps synchronously on the calling thread instead of
			// executing the task, so the size is cached and the page is rendered before getView
			// returns.
			sizeTask.onPageSizeLoaded(sizeTask.loadPageSize(new Void[]{null}));
		}
		return pageView;
	}
}
