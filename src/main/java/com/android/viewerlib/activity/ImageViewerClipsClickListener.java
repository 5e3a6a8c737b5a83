/*
 * Opens ClipsActivity for the volume shown in the image viewer, passing the activity's volumeId
 * under the "v_id" extra. The viewer is not finished, so it stays beneath the new screen and back
 * returns to it.
 */
package com.android.viewerlib.activity;

import android.content.Intent;
import android.view.View;

import com.android.viewerlib.clips.ClipsActivity;

class ImageViewerClipsClickListener implements View.OnClickListener {
    final ImageViewerActivity activity;

    ImageViewerClipsClickListener(ImageViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity.context, ClipsActivity.class);
        intent.putExtra("v_id", activity.volumeId);
        activity.startActivity(intent);
    }
}
