/*
 * Supplies a ViewPager with one PdfPageContainer per page of the current volume, and starts
 * background downloads of the pages beside a given one. Pager positions start at 0 and page
 * numbers start at 1, so position p shows page p + 1. Because getItemPosition returns
 * POSITION_NONE, every data change makes the pager rebuild its pages, and destroyItem removes each
 * container and releases its bitmap. The page count is read once, at construction.
 */
package com.android.viewerlib.pages;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.android.viewerlib.activity.PdfViewerActivity;
import com.android.viewerlib.core.CurrentVolume;
import com.android.viewerlib.utility.Logger;

/**
 * <code> PageAdapter </code> represents the Adapter specific for the
 * ViewPager which will be loading and accommodating the custom view of
 * <code> PdfPageContainer </code>
 * 
 * 
 */

public class PageAdapter extends PagerAdapter {

	private PdfViewerActivity activity;
	public int pageCount;
	/**
	 * Counts finishUpdate calls and is raised only there.
	 */
	public int updateCount = 0;

	public PageAdapter(PdfViewerActivity activity) {
		this.activity = activity;
		// Taken from CurrentVolume once, so a later change to the volume is not seen by getCount.
		this.pageCount = CurrentVolume.getPageCount();
	}

	/**
	 * Fetches the PDFs of the pages next to the given one ahead of the download queue, so a swipe
	 * finds them ready.
	 */
	public void prefetchPages(int page) {
		final java.util.ArrayList<com.android.viewerlib.core.ValueHolder> pdfList =
				com.android.viewerlib.downloadmanager.PdfLoader.getPdfList();
		// With no list loaded yet, nothing is prefetched.
		if (pdfList == null) {
			return;
		}
		// Read before the threads start, so both workers use the id current at call time.
		final String volumeId = CurrentVolume.getVolumeId();
		// Both neighbours are tried. For page 1 the candidates are 2 and 0, and 0 fails the next <
		// 1 test; the last page fails next > pdfList.size(). Pages already on disk are skipped
		// too.
		for (final int next : new int[] { page + 1, page - 1 }) {
			if (next < 1 || next > pdfList.size()
					|| com.android.viewerlib.downloadmanager.BestFitDownloader.isPageAvailable(activity, next)) {
				continue;
			}
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						// The list is 0-based while pages are 1-based, so page next uses entry
						// next - 1.
						new com.android.viewerlib.downloadmanager.PdfDownloader(activity.getApplicationContext())
								.downloadPageWithoutTimer(volumeId, next, pdfList.get(next - 1).getValue());
					} catch (RuntimeException e) {
						// A failed prefetch is left to the download queue.
						Logger.logDebug("com.android.viewerlib.general.PagesAdapter prefetchPages :: " + e.getMessage());
					}
				}
			}).start();
		}
	}

	@Override
	public int getItemPosition(Object _object) {
		// Tells the pager that no page keeps its position, so notifyDataSetChanged destroys and
		// re-creates every container.
		return POSITION_NONE;
	}

	@Override
	public Parcelable saveState() {
		// No pager state is saved, and restoreState ignores its input.
		return null;
	}

	@Override
	public Object instantiateItem(ViewGroup _container, int _position) {

		int pageNum = _position + 1;
		Logger.logInfo(
				"com.android.viewerlib.general.PagesAdapter",
				"instantiateItem :: pagenum " + pageNum);

		// The container is added to the pager and is also the key object returned, which
		// isViewFromObject relies on.
		PdfPageContainer pageContainer = new PdfPageContainer(activity, pageNum);

		_container.addView(pageContainer);

		return pageContainer;
	}

	@Override
	public void restoreState(Parcelable _state, ClassLoader _loader) {
	}

	@Override
	public void startUpdate(View _container) {
	}

	@Override
	public void destroyItem(View _container, int _position, Object _object) {
		((ViewPager) _container).removeView((PdfPageContainer) _object);
		((PdfPageContainer) _object).releaseBitmap();

		// Asks the VM to collect once the page bitmap is released.
		System.gc();
	}

	@Override
	public boolean isViewFromObject(View _view, Object _object) {
		// Identity works because instantiateItem returns the view itself as the key.
		return _view == _object;
	}

	@Override
	public int getCount() {
		return pageCount;
	}

	@Override
	public void finishUpdate(View arg0) {
		updateCount += 1;
	}

}
