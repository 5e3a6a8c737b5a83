/*
 * Keeps the PDF viewer in step with the pager. When a page is selected, it stores the 1-based page
 * number in the static displayedPage, in the activity and in CurrentVolume. It then requests that
 * page's plugins by broadcast, refreshes the views, closes the renderer's open document and
 * updates the page state. After that it may show the one-time rate prompt, prefetch from the
 * current page, run the interval task, and render the page from PdfLoader's list. Any scrolling
 * also hides the options menu.
 */
package com.android.viewerlib.activity;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;

import com.android.viewerlib.AppConfig;
import com.android.viewerlib.constants.BroadcastActions;
import com.android.viewerlib.core.CurrentVolume;
import com.android.viewerlib.core.ValueHolder;
import com.android.viewerlib.downloadmanager.PdfLoader;
import com.android.viewerlib.g.Helper;
import com.android.viewerlib.pages.PdfPageRenderer;

class PdfViewerPageChangeListener implements ViewPager.OnPageChangeListener {
    final PdfViewerActivity activity;

    PdfViewerPageChangeListener(PdfViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        // ViewPager positions are 0-based and pages are 1-based, so position 0 is page 1.
        PdfViewerActivity.displayedPage = position + 1;
        activity.currentPage = position + 1;
        CurrentVolume.setCurrentPage(activity.currentPage);
        // The shown page's plugins are fetched (RWBroadcastReceiver), then drawn and tappable on it.
        activity.sendBroadcast(new Intent(BroadcastActions.VIEWER_DOWNLOAD_PAGE_PLUGIN).putExtra("pagenum", activity.currentPage));
        activity.refreshPageViews();
        // closeDocument runs before renderPage below, so each selection renders without the
        // document opened for the previous page.
        PdfPageRenderer.closeDocument();
        activity.updatePageState();
        // The rate prompt shows once the page moves off ratePromptPage while showRatePrompt is set
        // and the mode is neither null nor "s". The flag is cleared first, so later selections
        // skip this block.
        if (activity.ratePromptPage != activity.currentPage && activity.showRatePrompt && activity.viewerMode != null && !activity.viewerMode.equals("s")) {
            activity.showRatePrompt = false;
            Helper.deleteFile(activity.appContext, "Rate App");
            activity.ratePrompt.show();
        }
        // Prefetching is skipped when viewerMode is null or "s".
        if (!(activity.viewerMode == null || activity.viewerMode.equals("s"))) {
            activity.pagerAdapter.prefetchPages(activity.currentPage);
        }
        // Example: with an interval of 3, pages 1, 4 and 7 give page % 3 == 1. An interval of 1
        // always leaves remainder 0 and never matches, and an interval of 0 throws
        // ArithmeticException.
        if (activity.currentPage % AppConfig.getInstance().getInterstitialAdAfterSwipe() == 1 && activity.shouldRunIntervalTask()) {
            activity.runIntervalTask();
        }
        // Any failure here, including an index outside the list, is logged and leaves the page
        // unrendered.
        try {
            activity.pdfPages = PdfLoader.getPdfList();
            if (activity.pdfPages != null) {
                // The list is indexed by the 0-based pager position, while renderPage receives the
                // 1-based page number.
                ValueHolder pdfPage = activity.pdfPages.get(position);
                if (pdfPage != null) {
                    activity.renderPage(activity.currentPage, pdfPage.getValue());
                }
            }
        } catch (Exception e) {
            Log.e("PdfViewerPageChange", "Failed to render page " + activity.currentPage, e);
        }
        Helper.writeLog(activity.appContext, "viewer_page_change : pdfViewer", "displayed", "", 0);
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
        // Any scroll, even a small drag, closes an open options menu.
        if (activity.optionsMenu.getVisibility() == View.VISIBLE) {
            activity.optionsMenu.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }
}
