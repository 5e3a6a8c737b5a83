/*
 * Holds a clip size and bounds in static fields shared across the process.
 */
package com.android.viewerlib.clips;

import android.graphics.Point;
import android.graphics.Rect;

public class ClipDisplayState {

    public static Point clipSize;
    public static Rect clipBounds;
}
