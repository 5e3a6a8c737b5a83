/*
 * Opens the report-an-issue confirmation for the current page. With a network connection, it
 * builds a ConfirmDialog tagged "found_issue" from the title and button texts in resources, the
 * issue report URL and the current page number. It stores that dialog in the activity's
 * issueDialog and shows it, then closes the options menu if it is open. Without a connection it
 * shows a message instead.
 */
package com.android.viewerlib.activity;

import android.view.View;

import com.android.viewerlib.AppConfig;
import com.android.viewerlib.ResourceIds;
import com.android.viewerlib.g.Helper;
import com.android.viewerlib.views.ConfirmDialog;

class PdfViewerFoundIssueClickListener implements View.OnClickListener {
    final PdfViewerActivity activity;

    PdfViewerFoundIssueClickListener(PdfViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (Helper.isNetworkAvailable(activity.context)) {
            String issueUrl;
            // The report URL is looked up only when there is a session; with a null sessionKey the
            // dialog is given a null URL.
            if (activity.sessionKey != null) {
                issueUrl = AppConfig.getInstance().getIssueReportUrl(activity.appContext);
            } else {
                issueUrl = null;
            }
            activity.issueDialog = ConfirmDialog.newInstance("found_issue", activity.getResources().getString(ResourceIds.StringIds.viewer_issue_title), issueUrl, activity.getResources().getString(ResourceIds.StringIds.proceed), activity.getResources().getString(ResourceIds.StringIds.cancel), activity.currentPage);
            // The fragment is shown with a null tag, so it cannot be found again later with
            // findFragmentByTag.
            activity.issueDialog.show(activity.getFragmentManager(), null);
            if (activity.optionsMenu.getVisibility() == View.VISIBLE) {
                activity.optionsMenu.setVisibility(View.GONE);
                return;
            }
            return;
        }
        activity.showMessage("Sorry, no internet connectivity.");
    }
}
