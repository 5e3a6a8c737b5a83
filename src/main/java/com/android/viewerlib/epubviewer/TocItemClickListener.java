/*
 * Handles a tap on a table-of-contents row by returning the row's position as the activity result,
 * then closing the chapter list with a slide animation.
 */
package com.android.viewerlib.epubviewer;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.android.viewerlib.ResourceIds;
import com.android.viewerlib.g.Helper;

class TocItemClickListener implements AdapterView.OnItemClickListener 
{
	final EpubChapterListActivity activity;
	TocItemClickListener(EpubChapterListActivity epubChapterListActivity) 
	{
		this.activity=epubChapterListActivity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) 
	{
		Intent intent = new Intent();
		// The position is sent as a String under "Clicked Topic", so the receiver has to read it
		// as a string extra and parse it.
		intent.putExtra("Clicked Topic",""+position);
		activity.setResult(Activity.RESULT_OK, intent);
		Helper.writeLog(activity.context, "Toc", "selected", "EpubChapterListActivity", 0);
		activity.finish();
		// overridePendingTransition is called right after finish so the closing uses these slide
		// animations instead of the default ones.
		activity.overridePendingTransition(ResourceIds.AnimRes.slide_in_right, ResourceIds.AnimRes.slide_out_right);
	}
}
