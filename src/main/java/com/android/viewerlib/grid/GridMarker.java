/*
 * Empty package-private class with no fields, methods or behavior of its own.
 */
package com.android.viewerlib.grid;

class GridMarker {
}
