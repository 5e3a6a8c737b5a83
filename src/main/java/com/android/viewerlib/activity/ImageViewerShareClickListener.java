/*
 * Builds the share texts for the current document and then opens the share dialog. It picks a link
 * to the issue and a store link to the app, and from them writes four variants into the activity's
 * fields: full, short, twitter and template. All four are set before showShareDialog runs, so the
 * dialog sees text for the current document. Afterwards the share is logged with the title and
 * issue id.
 */
package com.android.viewerlib.activity;

import android.view.View;

import com.android.viewerlib.AppConfig;
import com.android.viewerlib.g.Helper;

class ImageViewerShareClickListener implements View.OnClickListener {
    final ImageViewerActivity activity;

    ImageViewerShareClickListener(ImageViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // With no e-paper URL in AppConfig, the link is a fixed page built from the title id.
        // Otherwise it is the e-paper URL followed by "r/" and the volume id, so that URL needs a
        // trailing slash; for example, base "x/" with volume 42 gives "x/r/42".
        String url = AppConfig.getInstance().getEpaperUrl() == null ? "https://www.newsstand.example/goto/t/" + activity.document.getTitleId() : AppConfig.getInstance().getEpaperUrl() + "r/" + activity.document.getVolumeId();
        // The store link is built from this app's own package name, so it follows whatever package
        // id is installed.
        String appUrl = "https://play.google.com/store/apps/details?id=" + activity.getPackageName();
        // shareText and fullShareText get the same long message, which holds both the issue link
        // and the app link.
        activity.shareText = activity.fullShareText = "Read " + activity.document.getTitle() + " " + activity.document.getIssueName() + " on " + url + ". Download newsstand app & read newspapers, magazines, books, comics & journals online & offline. Download now ! " + appUrl;
        activity.shortShareText = "Read " + activity.document.getTitle() + " " + activity.document.getIssueName() + " on " + url;
        activity.twitterShareText = "Read " + activity.document.getTitle() + " " + activity.document.getIssueName() + " on @mynewsstand " + url + " " + appUrl;
        activity.templateShareText = "Read " + activity.document.getTitle() + " " + activity.document.getIssueName() + " +url+ .Download newsstand app & read newspapers, magazines, books, comics & journals online & offline. Download now !  " + appUrl;
        activity.showShareDialog();
        Helper.writeLog(activity.appContext, "Share : " + activity.document.getTitle() + " : " + activity.document.getIssueId(), "clicked", "PdfViewerActivity", 0);
    }
}
