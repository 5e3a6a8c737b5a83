/*
 * Callback that receives a list of ClipBook objects once they are loaded.
 */
package com.android.viewerlib.clips;

import java.util.ArrayList;

public interface CategoryListener {
	public void onCategoriesLoaded(ArrayList<ClipBook> books);
}
