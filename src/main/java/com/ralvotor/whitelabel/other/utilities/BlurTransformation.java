package com.ralvotor.whitelabel.other.utilities;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import com.squareup.picasso.Transformation;

/**
 * Blurs the image for background etc
 */
public class BlurTransformation implements Transformation {

    /**
     * the context of app
     */
    protected final Context context;
    /**
     * the radius which user want for image
     */
    protected final int radius;

    /**
     * The radius is clamped to 1..25, the range the intrinsic blur accepts; for example 0 becomes
     * 1 and 40 becomes 25.
     */
    public BlurTransformation(Context context, int radius) {
        this.context = context;

        //  check if radius is greater than upper limit then set it to upper nad if radius is less than 1 then set to 1
        if (radius < 1) {
            this.radius = 1;
        } else if (radius > 25) {
            this.radius = 25;
        } else {
            this.radius = radius;
        }
    }

    @Override
    public String key() {
        // The cache key includes the radius, so the image cache can tell two different radii
        // apart.
        return "blurred" + radius;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        // The blurred pixels are written into a copy, and the source is recycled after use, as the
        // Transformation contract requires when a new bitmap is returned.
        Bitmap input = source.copy(Bitmap.Config.ARGB_8888, true);
        RenderScript rs = RenderScript.create(context);
        Allocation alloc = Allocation.createFromBitmap(rs, input, Allocation.MipmapControl.MIPMAP_FULL, 1);
        Allocation alloc2 = Allocation.createTyped(rs, alloc.getType());
        ScriptIntrinsicBlur theIntrinsic = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));

        theIntrinsic.setInput(alloc);
        theIntrinsic.setRadius(radius);
        theIntrinsic.forEach(alloc2);
        alloc2.copyTo(input);

        alloc.destroy();
        alloc2.destroy();
        theIntrinsic.destroy();
        rs.destroy();

        source.recycle();
        return input;
    }
}
