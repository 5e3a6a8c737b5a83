package com.android.viewerlib.epubviewer;

import android.view.View;

/**
 * Consumes every long press, which stops the view's default long-press action.
 */
class NoopLongClickListener implements View.OnLongClickListener 
{
	final EpubViewerActivity activity;

	NoopLongClickListener(EpubViewerActivity epubViewerActivity)
	{
		this.activity=epubViewerActivity;

	}

	@Override
	public boolean onLongClick(View arg0) 
	{
		//Consumes the long click so nothing else handles it
		return true;
	}
}
