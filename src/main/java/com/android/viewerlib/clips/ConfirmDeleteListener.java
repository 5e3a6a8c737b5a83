/*
 * Handles OK in the delete dialog. It passes a log entry to Helper.writeLog and then asks the
 * adapter to delete the clip whose id was fixed when the dialog was built.
 */
package com.android.viewerlib.clips;

import android.content.DialogInterface;

import com.android.viewerlib.g.Helper;

class ConfirmDeleteListener implements DialogInterface.OnClickListener {
		final ClipListAdapter adapter;
		final String clipId;
		ConfirmDeleteListener(ClipListAdapter adapter,String clipId)
		{
			this.adapter=adapter;
			this.clipId=clipId;
		}
		@Override
		public void onClick(DialogInterface dialog, int which) 
		{
			Helper.writeLog(adapter.context, "clip-delete:", "clicked", "MyClipsActivity", 0);
			adapter.deleteClip(clipId);
		}
	}
