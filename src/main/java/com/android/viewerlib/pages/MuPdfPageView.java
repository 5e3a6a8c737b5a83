/*
 * A PageView subclass that adds nothing; it passes the context, bitmap, page number and size point
 * to PageView.
 */
package com.android.viewerlib.pages;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;

public class MuPdfPageView extends PageView {
    public MuPdfPageView(Context context, Bitmap pageBitmap, int pageNum, Point dpi) {
        super(context, pageBitmap, pageNum, dpi);
    }
}
