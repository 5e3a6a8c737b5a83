/*
 * Callback for a clip list load: the loaded clips, or a failure.
 */
package com.android.viewerlib.clips;

import java.util.ArrayList;

public interface ClipListCallback {

    void onClipsLoaded(ArrayList<Clip> list);

    void onLoadFailed();
}
