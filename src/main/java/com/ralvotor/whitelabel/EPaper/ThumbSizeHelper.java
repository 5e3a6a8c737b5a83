/*
 * Computes thumbnail width and height in pixels from screen density, using base sizes of 62 and 80
 * multiplied by a factor for each density step. Both results and the DisplayMetrics are cached in
 * static fields. As a result, the display is read only on the first call, and later calls return
 * the stored numbers.
 */
package com.ralvotor.whitelabel.EPaper;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.android.viewerlib.utility.Logger;

public class ThumbSizeHelper
{

    /**
     * Shared by both getters and filled once by getMetrics. It is reused even when a later call
     * passes a different Context.
     */
    public static DisplayMetrics metrics = null;
    /**
     * 0 means "not yet computed". Every branch yields a positive value, so the ladder runs only
     * once per field.
     */
    public static float          thumbWidth  = 0.0F;
    public static float          thumbHeight = 0.0F;

    public static float getThumbHeight(Context context)
    {
        if (thumbHeight == 0.0F)
        {
            metrics = getMetrics(context);
            int densityDpi = metrics.densityDpi;
            float density = metrics.density;

            // tvdpi is tested before the density ladder because its density of about 1.33 would
            // otherwise land in the mdpi step. Here it gives 80 × 2.6 = 208, and density 3.0 gives
            // 80 × 6 = 480.
            if (densityDpi == DisplayMetrics.DENSITY_TV) // tvdpi
                thumbHeight = (float) (80.0F * 2.6);
            else if (density >= 4.0f) // xxxhdpi
                thumbHeight = 80.0F * 8;
            else if (density >= 3.0f) // xxhdpi
                thumbHeight = 80.0F * 6;
            else if (density >= 2.0f) // xhdpi
                thumbHeight = 80.0F * 4;
            else if (density >= 1.5f) // hdpi
                thumbHeight = 80.0F * 3;
            else if (density >= 1.0f) // mdpi
                thumbHeight = 80.0F * 2;
            else // ldpi
                thumbHeight = 80.0F;

        }

        // Logged on every call, including calls that return the cached value.
        Logger.logDebugTag("com.ralvotor.app.v3.utility.DesginHelper", "thumb height>>>>>>>>>" + thumbHeight);

        return thumbHeight;
    }

    public static float getThumbWidth(Context context)
    {
        if (thumbWidth == 0.0f)
        {
            metrics = getMetrics(context);
            int densityDpi = metrics.densityDpi;
            float density = metrics.density;

            Logger.logDebugTag("com.ralvotor.app.v3.utility.DesginHelper", "densityDpi>>>>>>>>>>>.metrics.DENSITY_TV>>>>>>>>>>.>>>>" + metrics.densityDpi + ">>>" + DisplayMetrics.DENSITY_TV);
            Logger.logDebugTag("com.ralvotor.app.v3.utility.DesginHelper", "metrics.density>>>>>>>>>>>>>" + metrics.density);
            if (densityDpi == DisplayMetrics.DENSITY_TV)
            { // tvdpi
                // 62 × 2.6 = 161.2, the only width that is not a whole number. For comparison,
                // xhdpi gives 62 × 4 = 248.
                thumbWidth = (float) (62.0F * 2.6);
                Logger.logDebugTag("com.ralvotor.app.v3.utility.DesginHelper", " : getThumbWidth DENSITY_TV>>>>>>>>>>>>>>" + thumbWidth);

            } else if (density >= 4.0f)
            { // xxxhdpi
                thumbWidth = 62.0F * 8;
                Logger.logDebugTag("com.ralvotor.app.v3.utility.DesginHelper", " : getThumbWidth xxhdpi>>>>>>>>>>>>." + thumbWidth);
            } else if (density >= 3.0f)
            { // xxhdpi
                thumbWidth = 62.0F * 6;
                Logger.logDebugTag("com.ralvotor.app.v3.utility.DesginHelper", " : getThumbWidth xxhdpi>>>>>>>>>>>>>!!!!!!!!!!!!!!!!!!!!!!" + thumbWidth);

            } else if (density >= 2.0f)
            { // xhdpi
                thumbWidth = 62.0F * 4;
                Logger.logDebugTag("com.ralvotor.app.v3.utility.DesginHelper", " : getThumbWidth xhdpi>>>>>>>>>>>." + thumbWidth);
            } else if (density >= 1.5f)
            { // hdpi
                thumbWidth = 62.0F * 3;
                Logger.logDebugTag("com.ralvotor.app.v3.utility.DesginHelper", " : getThumbWidth hdpi>>>>>>>>>>>>>" + thumbWidth);

            } else if (density >= 1.0f)
            { // mdpi
                thumbWidth = 62.0F * 2;
                Logger.logDebugTag("com.ralvotor.app.v3.utility.DesginHelper", " : getThumbWidth mdpi>>>>>>>>>." + thumbWidth);

            } else
            { // ldpi
                thumbWidth = 62.0F;
                Logger.logDebugTag("com.ralvotor.app.v3.utility.DesginHelper", " : getThumbWidth else>>>>>>>>>>>>>" + thumbWidth);

            }
        }
        return thumbWidth;
    }

    /**
     * Reads the default display's metrics on first use; after that the Context argument has no
     * effect.
     */
    private static DisplayMetrics getMetrics(Context context)
    {
        if (metrics == null)
        {
            metrics = new DisplayMetrics();
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getMetrics(metrics);

        }

        return metrics;
    }

}
