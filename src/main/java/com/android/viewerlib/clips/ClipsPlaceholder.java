/*
 * Empty package-private class that has no fields or methods.
 */
package com.android.viewerlib.clips;

class ClipsPlaceholder {}
