/*
 * Pass-through activity launched by tapping a widget row. It reads the LastReadDocument from the
 * "document" extra and logs the click. An "epub" file URL sends the ACTION_OPEN_EPUB broadcast
 * with the document, its type and its title; anything else starts PdfViewerActivity with the
 * volume id. It finishes inside onCreate either way.
 */
package com.android.viewerlib.lastreads;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.android.viewerlib.activity.PdfViewerActivity;
import com.android.viewerlib.activity.BaseActivity;
import com.android.viewerlib.constants.BroadcastActions;
import com.android.viewerlib.g.Helper;
import com.android.viewerlib.utility.LastReadDocument;
import com.android.viewerlib.utility.Logger;

public class WidgetViewerInterActivity extends BaseActivity{
	
	
	private Context context;
	private WidgetViewerInterActivity activity;
	private LastReadDocument document ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		activity = this ;
		context = this; 
		
		Logger.logDebugTag("com.ralvotor.app.v3.activity.WidgetViewerInterActivity", "onCreate");
				
		// Needs the "document" extra supplied by the row's fill-in intent; if the intent has no
		// extras, getExtras() returns null and this line throws.
		document = (LastReadDocument) getIntent().getExtras().getSerializable("document");
		String docname = "lastreadwidget : " + document.getFileUrl() +" : "+document.getVolumeId();
		Helper.writeLog(context,docname,"clicked","WidgetViewerInterActivity",0);
		// Only a file URL exactly equal to "epub" takes the broadcast branch; any other value
		// opens the PDF viewer.
		if(document.getFileUrl().equals("epub"))
		{
			Intent intent=new Intent(BroadcastActions.ACTION_OPEN_EPUB);
			intent.putExtra("document",document);
			intent.putExtra("Volume_type",document.getType());
		    intent.putExtra("Volume_name",document.getTitleName());
			context.sendBroadcast(intent);
		}else{
		

		Intent i = new Intent(activity, PdfViewerActivity.class);
		i.putExtra("volume_id", document.getVolumeId());
		startActivity(i);
		}
		// Called on both branches, so the activity closes as soon as it has handed off the
		// document.
		finish();
	}

}
