/*
 * Builds a plain-text share message from the book's content type and title, plus a Play Store link
 * made from the app's own package name. It hands the message to a chooser, then logs the share
 * with its source and the book id.
 */
package com.android.viewerlib.epubviewer;

import android.content.Intent;
import android.view.View;

import com.android.viewerlib.g.Helper;

/**
 * Shares the title being read, with a link to the app, through the platform's chooser so the
 * user can send the message to any share target.
 */
class ShareClickListener implements View.OnClickListener {
    final EpubViewerActivity activity;

    ShareClickListener(EpubViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Uses getPackageName(), so the link points at whichever app embeds this code.
        String appURL = "https://play.google.com/store/apps/details?id=" + activity.getPackageName();
        String apptext = "Reading "
                + activity.book.getContentType()
                + " '"
                + activity.book.getTitle()
                + "' on bookshelf android application "
                + "\n" + appURL;

        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        share.putExtra(Intent.EXTRA_SUBJECT, "Check this "
                + activity.book.getContentType() + " on bookshelf.example");
        share.putExtra(Intent.EXTRA_TEXT, apptext);
        share.setType("text/plain");
        activity.startActivity(Intent.createChooser(share, "Share to ..."));

        // shareSource is a static field on the activity, so the logged source is whatever value it
        // was last set to.
        String message = "Share" + " : " + EpubViewerActivity.shareSource + " : " + activity.book.getId();
        Helper.writeLog(activity.context, message, "clicked", "PdfViewerActivity", 0);
    }
}
