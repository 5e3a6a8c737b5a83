/*
 * Saves a bookmark under the name typed into the dialog, then closes the dialog. If the field is
 * left empty, the field's hint is used as the name.
 */
package com.android.viewerlib.epubviewer;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.android.viewerlib.g.Helper;
import com.android.viewerlib.utility.Logger;

class BookmarkSaveClickListener implements View.OnClickListener {
    final EpubViewerActivity activity;
    final EditText nameInput;
    final Dialog dialog;

    BookmarkSaveClickListener(EpubViewerActivity activity, EditText nameInput, Dialog dialog) {
        this.activity = activity;
        this.nameInput = nameInput;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        String bookmarkName = nameInput.getText().toString();
        if (bookmarkName.equals("")) {
            bookmarkName = nameInput.getHint().toString();
        }
        // Names over 35 characters become the first 33 characters plus "...", so a 40-character
        // name ends up 36 long.
        if (bookmarkName.length() > 35) {
            bookmarkName = bookmarkName.substring(0, 33) + "...";
        }
        Logger.logInfo(EpubViewerActivity.TAG, "name::" + bookmarkName);
        // true takes the add path; the remove flow passes false with an empty name.
        activity.updateBookmarkState(true, bookmarkName);
        Helper.writeLog(activity.context, "ev-bookmark-dialog", "bookmarked", "EpubViewerActivity", 0);
        dialog.cancel();
    }
}
