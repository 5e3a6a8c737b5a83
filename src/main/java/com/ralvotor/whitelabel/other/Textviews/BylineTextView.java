package com.ralvotor.whitelabel.other.Textviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ralvotor.whitelabel.config.Constants;

/**
 * TextView in the configured byline/date font (design fonts.date), which AppConfig.cacheConfigFiles downloads to
 * Helper.getFontsDir as Constants.dateFontFile. Keeps the default typeface while the file is absent.
 */
public class BylineTextView extends TextView {

    public BylineTextView(Context context) {
        super(context);
        FontCache.apply(this, Constants.dateFontFile);
    }

    public BylineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        FontCache.apply(this, Constants.dateFontFile);
    }

    public BylineTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        FontCache.apply(this, Constants.dateFontFile);
    }
}
