/*
 * Takes no action when the Shelf dialog's No button is pressed; the AlertDialog closes on its own.
 */
package com.android.viewerlib.epubviewer;

import android.content.DialogInterface;

class AddToShelfCancelListener implements DialogInterface.OnClickListener {
    final AddToShelfClickListener owner;

    AddToShelfCancelListener(AddToShelfClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
