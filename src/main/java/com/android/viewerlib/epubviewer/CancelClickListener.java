/*
 * Handles a dialog button by doing nothing; the dialog closes by itself after the click, and that
 * is the whole effect of choosing Cancel.
 */
package com.android.viewerlib.epubviewer;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener 
{
	final BookmarkLongClickListener parent;
	CancelClickListener(BookmarkLongClickListener bookmarkLongClickListener)
	{
		parent=bookmarkLongClickListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) 
	{

	}
}
