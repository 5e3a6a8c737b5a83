/*
 * Handles the Remove button of the bookmark dialog. It deletes the entry at the long-pressed
 * position from the activity's list, refreshes the list view and sets bookmarksChanged.
 */
package com.android.viewerlib.epubviewer;

import android.content.DialogInterface;

import com.android.viewerlib.g.Helper;

class RemoveBookmarkListener implements DialogInterface.OnClickListener 
{
	final BookmarkLongClickListener parent;
	final int position;
	RemoveBookmarkListener(BookmarkLongClickListener bookmarkLongClickListener,
			int position)
	{
		this.parent=bookmarkLongClickListener;
		this.position=position;
		
	}

	@Override
	public void onClick(DialogInterface dialog, int which) 
	{
		// The position was captured when the dialog was built, so it indexes the list as it was at
		// that moment.
		parent.activity.bookmarks.remove(position);
		parent.adapter.notifyDataSetChanged();
		parent.activity.bookmarksChanged=true;
		Helper.writeLog(parent.activity.context, "Bookmark-delete-dialog", "deleted", "EpubBookMarkDisplayActivity", 0);
	}
}
