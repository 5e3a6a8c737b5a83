package com.ralvotor.whitelabel.other.Textviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ralvotor.whitelabel.config.Constants;

/**
 * TextView in the configured menu font (design fonts.menu), which AppConfig.cacheConfigFiles downloads to
 * Helper.getFontsDir as Constants.menuFontFile. Keeps the default typeface while the file is absent.
 */
public class MenuTextView extends TextView {

    public MenuTextView(Context context) {
        super(context);
        FontCache.apply(this, Constants.menuFontFile);
    }

    public MenuTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        FontCache.apply(this, Constants.menuFontFile);
    }

    public MenuTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        FontCache.apply(this, Constants.menuFontFile);
    }
}
