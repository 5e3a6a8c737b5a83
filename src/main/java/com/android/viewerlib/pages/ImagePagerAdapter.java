/*
 * Gives a ViewPager one PdfPageContainer per entry in pages. Each container is added to the pager
 * when it is instantiated and is removed, with its bitmap released, when it is destroyed. No pager
 * state is saved or restored.
 */
package com.android.viewerlib.pages;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.android.viewerlib.activity.ImageViewerActivity;
import com.android.viewerlib.core.JsonBundle;

import java.util.ArrayList;

/**
 * Adapter sitting behind the ViewPager to provide 
 * ImageViewerActivity with the page containers
 */
public class ImagePagerAdapter  extends PagerAdapter {

	private static String adapterTag="com.ralvotor.app.v3.viewer.ImageViewerAdapter";

	public int pageChanges=0;
	private ArrayList<JsonBundle> pages=new ArrayList<JsonBundle>();

	private ImageViewerActivity activity;

	public ImagePagerAdapter(ImageViewerActivity activity,
			ArrayList<JsonBundle> pages) {
		super();
		this.activity = activity;
		this.pages = pages;
	}
	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes notifyDataSetChanged destroy and rebuild every page view instead of
		// keeping existing ones.
		return POSITION_NONE;
	}

	@Override
	public Parcelable saveState() {
		return null;
	}

	@Override
	public Object instantiateItem(ViewGroup container,final int position) {
		
		// Containers use 1-based page numbers, so position 0 shows page 1.
		PdfPageContainer view=new PdfPageContainer(activity,(position+1));
		container.addView(view);

		return view;
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
	}

	@Override
	public void startUpdate(View container) {

	}

	@Override
	public void destroyItem(View collection, int position, Object view) {

		((ViewPager) collection).removeView((PdfPageContainer)view);
		((PdfPageContainer)view).releaseBitmap();
		System.gc();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// instantiateItem returns the container itself, so the view is its own item key.
		return arg0 == arg1;
	}

	@Override
	public int getCount() {
		return pages.size();
	}

	@Override
	public void finishUpdate(View container) {
		// Counts pager update passes, one per finishUpdate call.
		pageChanges++;

	}
}
