/*
 * Declares an empty package-private class with no members.
 */
package com.android.viewerlib.downloadmanager;

class Placeholder {
}
