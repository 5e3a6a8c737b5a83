/*
 * Handles the add-to-clipbook button of a gallery page: with no network it only shows a toast,
 * without a stored login token it opens the configured login screen, and otherwise it opens the
 * clipbook picker for the page's clip.
 */
package com.android.viewerlib.clips;

import android.content.Intent;
import android.view.View;

import com.android.viewerlib.AppConfig;
import com.android.viewerlib.g.Helper;
import com.android.viewerlib.utility.Logger;

class ClipbookClickListener implements View.OnClickListener {
    final ClipPagerAdapter adapter;
    final Clip clip;

    ClipbookClickListener(ClipPagerAdapter adapter, Clip clip) {
        this.adapter = adapter;
        this.clip = clip;
    }

    @Override
    public void onClick(View v) {
        if (!Helper.isNetworkAvailable(adapter.context))
            Helper.showToast(adapter.activity, "Sorry, no internet connectivity.");
        else {
            String token = Helper.getPrefToken(adapter.context);
            // Only a null token counts as logged out; any stored value goes on to the picker.
            boolean loggedIn = (token != null);

            if (!loggedIn) {
                Helper.showToast(adapter.activity, "Please login to add clip to clipbook.");
                Intent intent1 = new Intent(adapter.activity, AppConfig.getInstance().getLoginClass());
                adapter.activity.startActivity(intent1);
            } else {


                Logger.logDebugTag(ClipPagerAdapter.logTag, "opening clipbook list pop up>>");
                Intent intent = new Intent(adapter.context, ClipbookListPopupActivity.class);
                // Only the clip id is passed, and the picker is started from the adapter's
                // context.
                intent.putExtra("clip_id", clip.getClipId());
                adapter.context.startActivity(intent);
            }
        }
    }
}
