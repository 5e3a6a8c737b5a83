/*
 * Scrollable used on the PDF path to drive PageView children: a settled child gets its patch
 * updated, an unsettled one has it cleared, and a recycled one is reset.
 */
package com.android.viewerlib.pages;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.android.viewerlib.utility.Logger;

class ReaderView extends Scrollable {

	final PageHolder owner;

	ReaderView(PageHolder owner,Context context) {
        super(context);
        this.owner=owner;

    }

    @Override
    protected void onSettle(View child) {
    	Logger.logDebugTag("com.ralvotor.app.viewer.MUPdfView"," ReaderView::onSettle ");

        ((PageView)child).updatePatch();
    }

    @Override
    protected void onUnsettle(View child) {
    	Logger.logDebugTag("com.ralvotor.app.viewer.MUPdfView"," ReaderView::onUnsettle ");

        ((PageView)child).clearPatch();
    }

    @Override
    protected void onPageRecycled(View v) {
        ((PageView)v).reset();
    }

    @Override
    public View getSelectedView() {
    	return null;
    }

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
        Logger.logDebugTag("com.ralvotor.app.viewer.MUPdfView"," ReaderView :: onSingleTapUp");
        // Only a single-pointer release is forwarded to PluginHandler, with the owner's activity,
        // the page number and the tap coordinates; default tap handling runs either way.
        if((e.getPointerCount() == 1) && (e.getAction() == MotionEvent.ACTION_UP)) {
            PluginHandler.handlePdfClick(owner.pdfActivity,owner.pageNum,e.getX(),e.getY());
        }
        return super.onSingleTapUp(e);
	}
	
}
