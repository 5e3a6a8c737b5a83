/*
 * Acts on the bookmark list dialog: item 0 adds a bookmark at the current position and item 1
 * removes one. Any other index does nothing.
 */
package com.android.viewerlib.epubviewer;

import android.content.DialogInterface;
import android.widget.Toast;

class BookmarkChoiceListener implements DialogInterface.OnClickListener {

    final EpubViewerActivity activity;

    BookmarkChoiceListener(EpubViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if(which==0){
            // When isBookmarked() already reports a bookmark here, adding is skipped and a toast
            // is shown, so no duplicate is created.
            if(!activity.isBookmarked()){
                activity.addBookmark();
            }else{
                Toast.makeText(activity, "This Content is already Bookmarked!!", Toast.LENGTH_SHORT).show();
            }
        }
        else if(which==1){
            activity.removeBookmark();
        }
    }
}
