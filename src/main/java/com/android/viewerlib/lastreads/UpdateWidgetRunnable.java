/*
 * Refreshes every last-read widget's collection through LastReadWidgetProvider.updateWidgets, then
 * stops the owning update service.
 */
package com.android.viewerlib.lastreads;

class UpdateWidgetRunnable implements Runnable {
	
	final LastReadWidgetUpdateService service;
	
	UpdateWidgetRunnable(LastReadWidgetUpdateService service) {
	    this.service = service;
	  }
	
	@Override
	public void run() {
		
		LastReadWidgetProvider.updateWidgets(service.getApplicationContext());
		service.stopSelf();
	}

}
