/*
 * Pager adapter that shows one zoomable image for each URL in its list. For each requested
 * position it inflates the gallery page layout and starts an AQuery load of that URL into the
 * TouchImageView, with the layout's progress bar shown meanwhile. It adds the page to the
 * container and returns the page view itself as the page key, so isViewFromObject is an identity
 * check and destroyItem removes that same view.
 */
package com.android.viewerlib.views;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.androidquery.AQuery;
import com.android.viewerlib.ResourceIds;
import com.android.viewerlib.utility.Logger;

import java.util.ArrayList;

public class ImageAdapter extends PagerAdapter {
	private static String TAG = "com.android.viewerlib.views.ImageAdapter";
	private ArrayList<String> imageUrls = new ArrayList<String>();
	private Context context;
	private LayoutInflater inflater;
	private Activity activity;

	public ImageAdapter(Activity activity, ArrayList<String> imageUrls) {
		this.activity = activity;
		this.context = activity;
		// The caller's list is kept by reference, so later changes to it change getCount.
		this.imageUrls = imageUrls;
	}

	@Override
	public int getCount() {
		return imageUrls.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		String image_url = imageUrls.get(position);
		Logger.logDebugTag(TAG, " instantiateItem position = " + position);
		Logger.logDebugTag(TAG, " instantiateItem image_url() = " + image_url);
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View imageLayout = inflater.inflate(ResourceIds.LayoutIds.plugin_gallery, container,
				false);

		TouchImageView imgDisplay = (TouchImageView) imageLayout.findViewById(ResourceIds.IdRes.imgWebDisplay);

		AQuery imageUrlHandler =
				new AQuery(imgDisplay);

		// The two true flags ask AQuery to cache the loaded image in memory and in files.
		imageUrlHandler.id(imgDisplay)
				.progress(imageLayout.findViewById(ResourceIds.IdRes.pbProgressFull))
				.image(image_url, true, true);

		container.addView(imageLayout);
		return imageLayout;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The cast expects the plugin_gallery root to be a RelativeLayout; any other root type
		// throws ClassCastException here.
		container.removeView((RelativeLayout) object);
	}
}
