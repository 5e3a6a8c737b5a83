/*
 * ViewPager subclass whose only change is how it decides whether a child view can scroll.
 */
package com.android.viewerlib.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.android.viewerlib.pages.Scrollable;

public class WebViewPager extends ViewPager {
	public WebViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	// Lets scrollable child pages take the horizontal gesture before the pager does.
	@Override
	protected boolean canScroll(View v, boolean checkV, int scrollValue, int x, int y) {
		// A Scrollable view decides alone: checkV and the touch point are ignored for it, and its
		// own children are not searched.
		if (v instanceof Scrollable) {
			return ((Scrollable) v).canScrollPage(scrollValue);
		} else {
			return super.canScroll(v, checkV, scrollValue, x, y);
		}
	}
}
