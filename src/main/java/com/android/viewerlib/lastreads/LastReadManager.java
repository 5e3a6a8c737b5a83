/*
 * Entry point for last-read documents. getLastReads returns LastReadDocument.getAllDocuments().
 * deleteLastReads starts LastReadWidgetUpdateService and writes a click log whose name reflects
 * how many ids were passed.
 */
package com.android.viewerlib.lastreads;

import android.content.Context;
import android.content.Intent;

import com.android.viewerlib.g.Helper;
import com.android.viewerlib.utility.LastReadDocument;

import java.util.ArrayList;

public class LastReadManager {


	private Context context;

	public LastReadManager(Context context) {
		this.context = context;
	}

	public ArrayList<LastReadDocument> getLastReads(){
		return LastReadDocument.getAllDocuments();
	}

	public void deleteLastReads(ArrayList<String> volumeIds){

		Intent intent = new Intent(context, LastReadWidgetUpdateService.class);
		context.startService(intent);

		// Builds the log name from the id count. For example, two ids give "delete-multiple", one
		// gives "delete:singles" and an empty list gives "delete".
		String label = "";
		if(volumeIds.size() > 1 ){
			label = label + "-multiple";

		}else if(volumeIds.size() == 1 ){

			label = label + ":singles";

		}
		String docname ="delete"+label;
		Helper.writeLog(context,docname,"clicked","LastreadActivity",0);
	}
}
