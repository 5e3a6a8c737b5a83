package com.android.viewerlib.clips;

import java.util.ArrayList;

/**
 * Separates the first load of clips from later refreshes of the same list.
 */
public interface ClipsCallback {
	void onClipsLoaded(ArrayList<Clip> clips);
	void onClipsUpdated(ArrayList<Clip> clips);
}
