package com.android.viewerlib.utility;

/**
 * Position and size of the page as currently shown: the scroll offset of the view port over the
 * page and the page's displayed size, in pixels. Plugin hotspot taps are turned into page
 * fractions with these values.
 */
public class PageViewport {

	public static float scrollX;
	public static float scrollY;
	public static float pageWidth;
	public static float pageHeight;
}
