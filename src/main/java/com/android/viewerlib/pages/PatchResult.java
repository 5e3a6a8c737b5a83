package com.android.viewerlib.pages;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;

/**
 * this holds the patch related results viz the bitmap , patchsize etc
 * 
 * 
 */

class PatchResult {

	public Bitmap bitmap;
	public Point patchSize;
	public Rect patchArea;

	public PatchResult(Bitmap bitmap, Point patchSize, Rect patchArea) {
		this.bitmap = bitmap;
		this.patchSize = patchSize;
		this.patchArea = patchArea;	
	}
	
}
