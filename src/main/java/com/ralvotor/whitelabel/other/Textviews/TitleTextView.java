package com.ralvotor.whitelabel.other.Textviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ralvotor.whitelabel.config.Constants;

/**
 * TextView in the configured title font (design fonts.title), which AppConfig.cacheConfigFiles downloads to
 * Helper.getFontsDir as Constants.titleFontFile. Keeps the default typeface while the file is absent.
 */
public class TitleTextView extends TextView {

    public TitleTextView(Context context) {
        super(context);
        FontCache.apply(this, Constants.titleFontFile);
    }

    public TitleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        FontCache.apply(this, Constants.titleFontFile);
    }

    public TitleTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        FontCache.apply(this, Constants.titleFontFile);
    }
}
