/*
 * Handles a tap on a gallery page's title by broadcasting the open-publication action with the
 * clip's publication id and name, so whichever receiver handles that action can open it.
 */
package com.android.viewerlib.clips;

import android.content.Intent;
import android.view.View;

import com.android.viewerlib.constants.BroadcastActions;
import com.android.viewerlib.utility.Logger;

class TitleClickListener implements View.OnClickListener {
    final ClipPagerAdapter adapter;
    final Clip clip;

    TitleClickListener(ClipPagerAdapter adapter, Clip clip) {
        this.adapter = adapter;
        this.clip = clip;
    }

    @Override
    public void onClick(View v) {
        Logger.logDebugTag(ClipPagerAdapter.logTag, "opening title screen>>");

        // Sent as a broadcast rather than started as an activity directly.
        Intent intent = new Intent(BroadcastActions.ACTION_OPEN_PUBLICATION);
        intent.putExtra("publication_id", clip.getPublicationId());
        intent.putExtra("publication_name", clip.getTitleName());
        adapter.context.sendBroadcast(intent);
    }
}
