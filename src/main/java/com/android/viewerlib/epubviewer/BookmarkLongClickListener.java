/*
 * Shows a confirmation dialog when a bookmark row is long-pressed, offering to cancel or to remove
 * that bookmark. The pressed position is handed to RemoveBookmarkListener when the dialog is
 * built. Both dialog listeners reach the activity and the adapter through this object's two
 * fields.
 */
package com.android.viewerlib.epubviewer;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.android.viewerlib.g.Helper;
import com.android.viewerlib.utility.Logger;

class BookmarkLongClickListener implements AdapterView.OnItemLongClickListener 
{
	final EpubBookMarkDisplayActivity activity;
	final EpubBookMarkDisplayActivity.BookmarkAdapter adapter;

	BookmarkLongClickListener(EpubBookMarkDisplayActivity epubBookMarkDisplayActivity,
			EpubBookMarkDisplayActivity.BookmarkAdapter adapter) 
	{
		this.activity=epubBookMarkDisplayActivity;
		this.adapter=adapter;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) 
	{
		Logger.logTrace(EpubBookMarkDisplayActivity.TAG,"long clicked::pos " + position);

		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("Remove bookmark");
		builder.setCancelable(true);

		// The button labeled Cancel is set as the positive button, and its listener does nothing,
		// so choosing it only closes the dialog.
		builder.setPositiveButton("Cancel", new CancelClickListener(this));

		builder.setNegativeButton("Remove", new RemoveBookmarkListener(this,position));

		AlertDialog alert = builder.create();
		alert.show();        
		Helper.writeLog(activity.context, "Bookmark-delete-dialog", "open", "EpubBookMarkDisplayActivity", 0);
		// Returning true marks the long press as consumed.
		return true;
	}
}
