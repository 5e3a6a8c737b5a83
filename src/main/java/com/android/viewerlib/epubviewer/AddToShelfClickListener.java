package com.android.viewerlib.epubviewer;

import android.app.AlertDialog;
import android.view.View;

/**
 * "Shelf" button — asks the reader whether to add this title to their shelf. On confirmation the
 * request is run by {@link EpubViewerActivity.AddToShelfTask}.
 */
class AddToShelfClickListener implements View.OnClickListener {
    /**
     * Each tap builds and shows a new confirmation dialog.
     */
    final EpubViewerActivity activity;

    AddToShelfClickListener(EpubViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AlertDialog.Builder addToShelfDialog = new AlertDialog.Builder(activity.context);

        addToShelfDialog.setTitle("Add to Shelf ");
        addToShelfDialog.setMessage("Do you want to add this content to your Shelf ?");
        // Back or an outside tap dismisses without adding.
        addToShelfDialog.setCancelable(true);
        // The add action is on the negative button, labelled "Yes"; the button roles and labels
        // must be kept together.
        addToShelfDialog.setNegativeButton("Yes", new AddToShelfConfirmListener(this));
        addToShelfDialog.setPositiveButton("No", new AddToShelfCancelListener(this));
        addToShelfDialog.show();
    }
}
