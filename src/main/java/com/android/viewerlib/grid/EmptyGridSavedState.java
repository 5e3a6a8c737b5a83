/*
 * Subclass with no parent state; GridSavedState.EMPTY_STATE is an instance of it.
 */
package com.android.viewerlib.grid;

final class EmptyGridSavedState extends GridSavedState {

  EmptyGridSavedState() {}
}
