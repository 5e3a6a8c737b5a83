package com.android.viewerlib.lastreads;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.android.viewerlib.ResourceIds;
import com.android.viewerlib.downloadmanager.DownloadPaths;
import com.android.viewerlib.g.Helper;
import com.android.viewerlib.utility.Database;
import com.android.viewerlib.utility.LastReadDocument;
import com.android.viewerlib.utility.Logger;

import java.io.File;
import java.util.ArrayList;

/**
 * Supplies the rows of the last-read widget's collection. onDataSetChanged reloads documents from
 * LastReadDocument.getAllDocuments(), and getCount reports their number. getViewAt builds a row
 * with a thumbnail, the document name and a fill-in intent carrying the document.
 * LastReadWidgetProvider.updateWidgets notifies stack_view data changes, which leads the host to
 * call onDataSetChanged here.
 */
class LastReadRemoteViewsFactory implements RemoteViewsService.RemoteViewsFactory {


	/**
	 * Starts empty, so getCount returns 0 until onDataSetChanged replaces the list.
	 */
	private ArrayList<LastReadDocument> items = new ArrayList<>();
	private Context context = null;
	private int appWidgetId;

	public LastReadRemoteViewsFactory(Context context, Intent intent) {
		this.context = context;
		// Falls back to INVALID_APPWIDGET_ID when the intent carries no widget id.
		appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
				AppWidgetManager.INVALID_APPWIDGET_ID);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the item id, matching hasStableIds returning true.
		return position;
	}

	@Override
	public RemoteViews getLoadingView() {
		// Returning null lets the host show its default loading view.
		return null;
	}

	@Override
	public RemoteViews getViewAt(int position) {

		RemoteViews rv = new RemoteViews(context.getPackageName(), ResourceIds.LayoutIds.last_read_widget_item);

		if(items != null || items.size() > 0){
			
			Logger.logDebugTag("com.ralvotor.app.v3.widget.LastReadRemoteViewsFactory", "array count>>>" + items.size());
			
			LastReadDocument document = items.get(position);
			Bitmap thumb = null;

			// The thumbnail is tried from three sources in order. First the page-1 meta file on
			// storage, then a download from the thumbnail URL, and finally Database.defaultThumb.
			String thumbFilePath = DownloadPaths.getSdPageMetaFilePath(context, document.getVolumeId(), 1);
			Logger.logDebugTag("com.ralvotor.app.v3.widget.LastReadRemoteViewsFactory", "thumb file>>" + thumbFilePath);

			File tmpFile = new File(thumbFilePath);

			if(tmpFile.exists()){
				Logger.logDebugTag("com.ralvotor.app.v3.widget.LastReadRemoteViewsFactory", "creating bitmap from saved file  >>" + document.getName());
				thumb = Helper.createThumbnail(tmpFile);
   			}else if(document.getThumbUrl() != null){
				Logger.logDebugTag("com.ralvotor.app.v3.widget.LastReadRemoteViewsFactory", "creating bitmap from url  >>" + document.getName());
				thumb = Helper.downloadBitmap(document.getThumbUrl());
			}

			// Covers both a missing URL and a failed decode or download, so the row always gets a
			// bitmap.
			if(thumb == null)
 				thumb = Database.defaultThumb;

			rv.setImageViewBitmap(ResourceIds.IdRes.iv_item_image, thumb);
			rv.setTextViewText(ResourceIds.IdRes.tv_item_name, document.getName());

			// The host merges this fill-in intent into the pending intent template that
			// LastReadWidgetProvider sets on stack_view. Tapping the image therefore opens
			// WidgetViewerInterActivity with the "document" extra.
			Bundle extras = new Bundle();
			extras.putSerializable("document", document);
			Intent fillInIntent = new Intent();
			fillInIntent.putExtras(extras);
			rv.setOnClickFillInIntent(ResourceIds.IdRes.iv_item_image, fillInIntent);

		}


		return rv;
	}

	@Override
	public int getViewTypeCount() {
		// All rows use the single last_read_widget_item layout.
		return 1;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public void onCreate() {

	}

	@Override
	public void onDataSetChanged() {
		// Replaces the list reference rather than editing it, so getCount and getViewAt see the
		// new snapshot.
		items = LastReadDocument.getAllDocuments();
		Logger.logDebugTag("com.ralvotor.app.v3.widget.LastReadRemoteViewsFactory","onDataSetChanged array count>>>" + items.size());
	}

	@Override
	public void onDestroy() {
		// Empties the list, so getCount reports 0 afterwards.
		items.clear();
	}


}
