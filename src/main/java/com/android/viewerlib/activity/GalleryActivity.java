/*
 * Full-screen gallery that pages through the image paths passed in the launching intent under
 * "images_list". It uses a ViewPager backed by ImageAdapter and opens on the first image.
 */
package com.android.viewerlib.activity;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.android.viewerlib.ResourceIds;
import com.android.viewerlib.utility.Logger;
import com.android.viewerlib.views.ImageAdapter;

import java.util.ArrayList;

public class GalleryActivity extends BaseActivity {

	private Context context;
	private ArrayList<String> imagePaths;
	private GalleryActivity galleryActivity;

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// This only logs. The gallery is not rebuilt for configuration changes that reach this
		// method.
		super.onConfigurationChanged(newConfig);
		Logger.logDebugTag(
				"com.android.viewerlib.activity.GalleryActivity",
				" : onConfigurationChanged");
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		galleryActivity = this;
		setContentView(ResourceIds.LayoutIds.viewer_plugin_image_gallery);

		setHeaderTitle("Gallery");

		// This is null when the extra is absent, and it is handed to ImageAdapter as it is.
		imagePaths = getIntent().getStringArrayListExtra("images_list");
		ViewPager mViewPager = (ViewPager) findViewById(ResourceIds.IdRes.clipPager);
		// With a zero margin, the drawable set next has no space between pages to fill.
		mViewPager.setPageMargin(0);
		Drawable d = new ColorDrawable(Color.parseColor("#ffcc00"));
		mViewPager.setPageMarginDrawable(d);

		ImageAdapter _imageAdapter = new ImageAdapter(galleryActivity, imagePaths);
		mViewPager.setAdapter(_imageAdapter);
		mViewPager.setCurrentItem(0);
	}

}
