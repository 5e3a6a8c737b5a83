/*
 * An ImageView that always reports itself opaque, so the view system can skip drawing whatever
 * lies behind it.
 */
package com.android.viewerlib.pages;

import android.content.Context;
import android.widget.ImageView;

class OpaqueImageView extends ImageView {
	
	private final String tag="com.ralvotor.app.v3.viewer.OpaqueImageView"; 

	public OpaqueImageView(Context context) {
		super(context);

	}

	@Override
	public boolean isOpaque() {
		return true;
	}
}
