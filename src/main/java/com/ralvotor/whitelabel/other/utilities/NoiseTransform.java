package com.ralvotor.whitelabel.other.utilities;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

/**
 * Picasso transformation that tiles a noise texture (a drawable resource) over the image.
 * Without the texture the image is passed on unchanged.
 */
public class NoiseTransform implements Transformation {

    private final Picasso picasso;
    private final int noiseResId;

    public NoiseTransform(Picasso picasso, int noiseResId) {
        this.picasso = picasso;
        this.noiseResId = noiseResId;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        Bitmap noise;
        try {
            // Transformations run on Picasso's worker thread, so the synchronous get is allowed.
            noise = picasso.load(noiseResId).get();
        } catch (Exception e) {
            noise = null;
        }
        if (noise == null) {
            return source;
        }
        Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(source, 0, 0, null);
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(noise, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
        canvas.drawRect(0, 0, source.getWidth(), source.getHeight(), paint);
        source.recycle();
        return result;
    }

    @Override
    public String key() {
        return "noise" + noiseResId;
    }
}
