package com.android.viewerlib.epubviewer;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import com.android.viewerlib.AppConfig;
import com.android.viewerlib.g.Helper;

class ConnectivityDialogClickListener implements DialogInterface.OnClickListener {

    final EpubViewerActivity activity;

    ConnectivityDialogClickListener(EpubViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // When offline, only a toast is shown and dialog.cancel() is not called here.
        if (!Helper.isNetworkAvailable(activity.context)) {
            Toast.makeText(activity,
                    "Sorry, no internet connectivity.",
                    Toast.LENGTH_SHORT).show();
        } else {
            // Opens the connectivity screen configured in AppConfig, but only when a network is
            // available.
            Intent connectivity = new Intent(activity.context, AppConfig.getInstance().getConnectivityActivity());
            // Request code 3 identifies this launch when the result comes back to the activity's
            // onActivityResult.
            activity.startActivityForResult(connectivity, 3);
            dialog.cancel();
        }
    }
}
