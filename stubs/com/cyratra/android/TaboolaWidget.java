// Stand-in for the Taboola Android SDK TaboolaWidget (renamed to com.cyratra; not served): loads
// nothing from outside; fetchContent shows a plain placeholder and, on the main thread afterwards,
// reports it loaded to the mediation listener, or failed when publisher or placement is missing.
package com.cyratra.android;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cyratra.android.listeners.MediationEventListener;

import java.util.HashMap;

public class TaboolaWidget extends FrameLayout {

    private String publisher;
    private String mode;
    private String placement;
    private String pageType;
    private String targetType;
    private String pageUrl;
    private String mediatedVia;
    private MediationEventListener mediationEventListener;

    public TaboolaWidget(Context context) {
        super(context);
    }

    public TaboolaWidget setPublisher(String publisher) {
        this.publisher = publisher;
        return this;
    }

    public TaboolaWidget setMode(String mode) {
        this.mode = mode;
        return this;
    }

    public TaboolaWidget setPlacement(String placement) {
        this.placement = placement;
        return this;
    }

    public String getPlacement() {
        return placement;
    }

    public TaboolaWidget setPageType(String pageType) {
        this.pageType = pageType;
        return this;
    }

    public TaboolaWidget setTargetType(String targetType) {
        this.targetType = targetType;
        return this;
    }

    public TaboolaWidget setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
        return this;
    }

    public TaboolaWidget setScrollEnabled(boolean enabled) {
        return this;
    }

    public TaboolaWidget setAutoResizeHeight(boolean enabled) {
        return this;
    }

    public TaboolaWidget setItemClickEnabled(boolean enabled) {
        return this;
    }

    public void setMediationEventListener(MediationEventListener listener) {
        this.mediationEventListener = listener;
    }

    public void setMediatedVia(String mediatedVia) {
        this.mediatedVia = mediatedVia;
    }

    public void pushCommands(HashMap<String, String> commands) {
    }

    public void fetchContent() {
        removeAllViews();
        TextView placeholder = new TextView(getContext());
        placeholder.setText("Ad");
        placeholder.setGravity(Gravity.CENTER);
        placeholder.setTextColor(Color.DKGRAY);
        placeholder.setBackgroundColor(Color.LTGRAY);
        addView(placeholder, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        final boolean ok = publisher != null && !publisher.isEmpty() && placement != null && !placement.isEmpty();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (mediationEventListener != null && ok) {
                mediationEventListener.onAdLoaded();
            } else if (mediationEventListener != null) {
                mediationEventListener.onAdFailedToLoad("publisher and placement are required");
            }
        });
    }
}
