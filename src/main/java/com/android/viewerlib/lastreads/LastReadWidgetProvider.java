/*
 * App-widget provider for the last-read stack. For each widget id, onUpdate sets
 * LastReadWidgetService as the remote adapter of stack_view. It also sets empty_view as the empty
 * view and a click template that opens WidgetViewerInterActivity, then pushes the views.
 * updateWidgets, called from UpdateWidgetRunnable, tells every widget of this provider that
 * stack_view's data changed, so the factory reloads its documents. The other lifecycle overrides
 * only log or call the superclass.
 */
package com.android.viewerlib.lastreads;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.RemoteViews;

import com.android.viewerlib.ResourceIds;
import com.android.viewerlib.utility.Logger;

public class LastReadWidgetProvider extends AppWidgetProvider{

	/**
	 * onReceive hands every intent to the superclass regardless of its action.
	 */
	public static String ACTION_WIDGET_UPDATE = "com.ralvotor.app.widget.WIDGET_UPDATE";  
	
	public static void updateWidgets(Context context){
		
		
		Logger.logDebugTag("com.ralvotor.app.v3.widget.LastReadWidgetProvider","updating widget data>>>>");
		
		ComponentName thisWidget = new ComponentName(context, LastReadWidgetProvider.class);
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
		// Holds the ids of all placed instances of this provider; it is an empty array when none
		// are placed.
		int[] appWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);
		RemoteViews rv = new RemoteViews(context.getPackageName(), ResourceIds.LayoutIds.widget);
		// Triggers onDataSetChanged in each widget's LastReadRemoteViewsFactory, followed by fresh
		// getViewAt calls.
		appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetIds, ResourceIds.IdRes.stack_view);
	}

	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		super.onDeleted(context, appWidgetIds);
	}

	@Override
	public void onDisabled(Context context) {
		super.onDisabled(context);
	}

	@Override
	public void onEnabled(Context context) {
		super.onEnabled(context);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		
		Logger.logDebugTag("com.ralvotor.app.v3.widget.LastReadWidgetProvider","onReceive ::start>>>>>" + intent.getAction());
		super.onReceive(context, intent);
		
		Logger.logDebugTag("com.ralvotor.app.v3.widget.LastReadWidgetProvider","onReceive ::end");
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {
		Logger.logDebugTag("com.ralvotor.app.v3.widget.LastReadWidgetProvider","onReceive ::start>>>>>"+ appWidgetIds.length);

		for (int i=0; i<appWidgetIds.length; i++) {
			int appWidgetId = appWidgetIds[i];
			
			Logger.logDebugTag("com.ralvotor.app.v3.widget.LastReadWidgetProvider","onReceive ::i>>>>>"+i);

			Intent intent = new Intent(context, LastReadWidgetService.class);
			// LastReadRemoteViewsFactory reads this extra into its appWidgetId field.
			intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
			
			// When intents are compared, the extras are ignored, so we need to embed the extras
			// into the data so that the extras will not be ignored.
			intent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));
			// Built afresh for each widget id, so each update carries its own adapter intent.
			RemoteViews rv = new RemoteViews(context.getPackageName(), ResourceIds.LayoutIds.widget);
			Logger.logDebugTag("com.ralvotor.app.v3.widget.LastReadWidgetProvider", "setting remote adapter>>>");
			rv.setRemoteAdapter(appWidgetId, ResourceIds.IdRes.stack_view, intent);

			// The empty view is displayed when the collection has no items. It should be a sibling
			// of the collection view.
			rv.setEmptyView(ResourceIds.IdRes.stack_view, ResourceIds.IdRes.empty_view);
			
			// Base intent for row taps; the row's fill-in intent adds the "document" extra on
			// click.
			Intent on_clickIntent = new Intent(context, WidgetViewerInterActivity.class);
			on_clickIntent.setData(Uri.parse(on_clickIntent.toUri(Intent.URI_INTENT_SCHEME)));
            // The intent and request code 0 are identical on every iteration, so getActivity
            // matches the same PendingIntent for all widgets.
            PendingIntent on_clickPendingIntent = PendingIntent.getActivity(context,0,on_clickIntent,0);
            rv.setPendingIntentTemplate(ResourceIds.IdRes.stack_view, on_clickPendingIntent);
            // Pushes the adapter, empty view and click template to this widget instance.
            appWidgetManager.updateAppWidget(appWidgetId, rv);
			
		}

		super.onUpdate(context, appWidgetManager, appWidgetIds);
	}
	
	
}
