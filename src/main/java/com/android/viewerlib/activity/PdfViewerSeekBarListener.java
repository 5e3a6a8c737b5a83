/*
 * Lets the seek bar jump between pages. While the user drags, the page label and a preview of the
 * page under the thumb update, and the preview is forced visible when the touch starts. On
 * release, an unlocked viewer moves to the chosen page, while a locked one snaps the bar back to
 * the current page and shows the locked message. In both cases the preview then runs the
 * previewFadeOut animation.
 */
package com.android.viewerlib.activity;

import android.view.View;
import android.widget.SeekBar;

import com.android.viewerlib.core.CurrentVolume;

class PdfViewerSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final PdfViewerActivity activity;

    PdfViewerSeekBarListener(PdfViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (activity.appContext != null) {
            activity.pageNumberText.setText(activity.getPageLabel());
            // Progress is 0-based and pages are 1-based, so progress 4 previews page 5.
            activity.showPagePreview(progress + 1);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Cancels any animation still running on the preview from the last release before making
        // the preview visible again.
        activity.pagePreviewLayout.clearAnimation();
        activity.pagePreviewLayout.setVisibility(View.VISIBLE);
        activity.pageNumberText.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        int i;
        if (activity.lockState.equalsIgnoreCase("UnLock")) {
            i = activity.currentPage;
            activity.currentPage = activity.pageSeekBar.getProgress() + 1;
            CurrentVolume.setCurrentPage(activity.currentPage);
            // goToCurrentPage runs only when the page changes. For example, on page 3 (progress
            // 2), releasing at progress 2 does nothing, while releasing at progress 6 moves to
            // page 7.
            if (i != activity.pageSeekBar.getProgress() + 1) {
                activity.goToCurrentPage();
            }
        } else {
            activity.pageSeekBar.setProgress(activity.currentPage - 1);
            activity.showLockedMessage();
        }
        activity.pagePreviewLayout.startAnimation(activity.previewFadeOut);
    }
}
