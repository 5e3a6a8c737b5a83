/*
 * Declares an empty package-private class that holds no state.
 */
package com.android.viewerlib.downloadmanager;

class Stub {
}
