/*
 * Share button handler that builds several share texts from the document's title and issue names
 * and stores them on the activity. It then opens the activity's share dialog and logs the click.
 */
package com.android.viewerlib.activity;

import android.view.View;

import com.android.viewerlib.AppConfig;
import com.android.viewerlib.g.Helper;
import com.android.viewerlib.utility.Logger;

class PdfShareClickListener implements View.OnClickListener {
	final PdfViewerActivity activity;

	PdfShareClickListener(PdfViewerActivity pdfvieweractivity) {
		activity = pdfvieweractivity;
	
	}

	@Override
	public void onClick(View v) {
		Logger.logDebugTag("skype share ", "btn_share onclick");
		String url;
		// With no e-paper URL configured, a fixed link built from the title id is used. Otherwise
		// it is the configured base plus "r/" and the volume id; for example, volume 42 gives base
		// + "r/42".
		if (AppConfig.getInstance().getEpaperUrl() == null) {
			url = "https://www.publisher.example/goto/t/" + activity.document.getTitleId();
		} else {
			url = AppConfig.getInstance().getEpaperUrl() + "r/" + activity.document.getVolumeId();
		}
		String storeUrl = "https://play.google.com/store/apps/details?id="
				+ activity.getPackageName();
		// shareText and fullShareText get the same text, with the store link.
		activity.shareText = activity.fullShareText = "Read " + activity.document.getTitleName() + " "
				+ activity.document.getIssueName() + " on " + url + " Download now ! " + storeUrl;
		// The short text leaves out the store link. The next text adds a handle mention plus the
		// store link, and the download text drops "on" before the URL.
		activity.shortShareText = "Read " + activity.document.getTitleName() + " " + activity.document.getIssueName()
				+ " on " + url;
		activity.twitterShareText = "Read " + activity.document.getTitleName() + " " + activity.document.getIssueName()
				+ " on @examplepublisher " + url + " " + storeUrl;
		activity.downloadShareText = "Read " + activity.document.getTitleName() + " " + activity.document.getIssueName()
				+ " " + url + " Download now !  " + storeUrl;

		Logger.logDebugTag("skype share ", "btn_share onclick call to share");
		activity.showShareDialog();

		// The log action names the issue id, not the volume id used in the link.
		String click_action = "Share : " + activity.document.getTitleName() + " : "
				+ activity.document.getIssueId();

		Helper.writeLog(activity.context, click_action, "clicked", "PdfViewerActivity", 0 );
	}

}
