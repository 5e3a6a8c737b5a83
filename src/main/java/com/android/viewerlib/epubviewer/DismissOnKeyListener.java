/*
 * Key handler for the viewer's dialog that dismisses it when Menu or Back is pressed.
 */
package com.android.viewerlib.epubviewer;

import android.content.DialogInterface;
import android.view.KeyEvent;

class DismissOnKeyListener implements DialogInterface.OnKeyListener 
{
	final EpubViewerActivity activity;

	DismissOnKeyListener(EpubViewerActivity epubViewerActivity)
	{
		this.activity=epubViewerActivity;

	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) 
	{
		if ((keyCode == KeyEvent.KEYCODE_MENU)||(keyCode == KeyEvent.KEYCODE_BACK)) 
		{

			activity.dialog.dismiss();
		}
		// Returns true for every key, so all key events are consumed while the dialog is showing,
		// not only Menu and Back.
		return true;
	}
}
