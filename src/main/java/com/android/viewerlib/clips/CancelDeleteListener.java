/*
 * Handles Cancel in the delete confirmation dialog. Its onClick is empty, so no request is sent
 * and the adapter is left unchanged.
 */
package com.android.viewerlib.clips;

import android.content.DialogInterface;

class CancelDeleteListener implements DialogInterface.OnClickListener {
	final ClipListAdapter adapter;
	CancelDeleteListener(ClipListAdapter adapter)
	{
		this.adapter=adapter;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) 
	{
	}
}
