/*
 * Tracks whether a TaboolaWidget is on screen and reports the result. startVisibilityCheck posts a
 * runnable to a Handler; once the widget has a non-zero size, the runnable reports to the listener
 * either a JSON description of the widget's bounds or an invisible event, and sends a broadcast
 * carrying the visibility flag and the widget id. subscribeForScrollEvents re-runs the check on
 * every scroll of the view tree. release cancels any pending check, unhooks the scroll listener
 * and drops the widget, after which checks no longer run.
 */
package com.cyratra.android.utils;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Handler;
import android.view.View;
import android.view.ViewTreeObserver;

import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;
import com.cyratra.android.TaboolaWidget;

import org.json.JSONException;
import org.json.JSONObject;

public class TaboolaVisibilityManager {
    private static final String TAG = "TaboolaSDK :: TaboolaVisibilityManager";
    public static final String ACTION_TABOOLA_VISIBILITY_EVENT = "action_taboola_visibility_event";
    public static final String ARG_VISIBILITY_EVENT = "arg_taboola_visibility_event_val";
    public static final String ARG_TABOOLA_ID = "ARG_taboola_id";

    private OnTaboolaVisibilityListener mVisibilityListener = null;
    /**
     * Guards subscribeForScrollEvents so a second call does not add a second scroll listener.
     */
    private boolean isSubscribed = false;
    private ViewTreeObserver.OnScrollChangedListener mScrollChangedListener = null;

    private TaboolaWidget mTaboolaWidget;
    /**
     * A no-argument Handler is bound to the looper of the thread that builds the manager, so
     * checks run on that thread.
     */
    private Handler mLayoutFinishedHandler = new Handler();
    private Runnable mLayoutFinishedRunnable = new Runnable() {
        @Override
        public void run() {
            // Skips the whole report, broadcast included, while the widget has zero width or
            // height or no listener is set.
            if (isViewDrawn(mTaboolaWidget) && mVisibilityListener != null) {
                boolean isVisible = isVisible();
                if (isVisible) {
                    mVisibilityListener.onVisible(JSONObjectInstrumentation.toString(createVisibleBoundsJsonObject()));
                } else {
                    mVisibilityListener.onInvisible();
                }

                Logger.d(TAG, "mLayoutFinishedRunnable :: isVisible " + isVisible);
                // The broadcast is sent whether the widget is visible or not, after the listener
                // has been told.
                sendVisibilityBroadcast(isVisible);
            }
        }
    };
    /**
     * Both objects are reused by every visible report, so each report overwrites the same keys in
     * the same instances.
     */
    private JSONObject mJsonBase;
    private JSONObject mJsonRects;

    public TaboolaVisibilityManager(TaboolaWidget taboolaWidget) {
        if (taboolaWidget == null) {
            throw new IllegalArgumentException("TaboolaWidget must not be null");
        }
        mTaboolaWidget = taboolaWidget;

        mJsonBase = new JSONObject();
        mJsonRects = new JSONObject();
    }

    /**
     * Calculates percent visibility of the views.
     * The percentage value will be from 0 to 100
     * -1 will be returned for hidden views
     */
    public static int getVisiblePercent(View v) {
        if (v.isShown()) {
            Rect r = new Rect();
            if (v.getGlobalVisibleRect(r)) {
                // Visible area divided by full area: a 200x100 view with a 200x50 visible rect
                // gives 10000 / 20000, so 50.
                long sVisible = r.width() * r.height();
                double sTotal = v.getWidth() * v.getHeight();
                int percentage = (int) (100 * sVisible / sTotal);
                Logger.d(TAG, "getVisiblePercent :: " + percentage);
                return percentage;
            }
        }
        // Returned when the view or an ancestor is not shown, or when no part of it is on screen.
        return -1;
    }

    public static JSONObject getViewJsonRect(View view) {
        Rect rect = new Rect();
        view.getGlobalVisibleRect(rect);
        // bottom is recomputed from sizes: view height 100, root height 1920 and visible height 60
        // give 1960.
        rect.bottom = view.getHeight() + view.getRootView().getHeight() - rect.height();

        return createRectJSON(rect);
    }

    public static JSONObject getScreenJsonRect(View view) {
        Rect rect = new Rect();
        View rootView = view.getRootView();
        rootView.getGlobalVisibleRect(rect);
        return createRectJSON(rect);
    }

    private static JSONObject createRectJSON(Rect rect) {
        JSONObject jsonRect;
        try {
            jsonRect = new JSONObject();
            jsonRect.put("bottom", rect.bottom);
            jsonRect.put("height", rect.height());
            jsonRect.put("left", rect.left);
            jsonRect.put("right", rect.right);
            jsonRect.put("top", rect.top);
            jsonRect.put("width", rect.width());
            // x and y repeat left and top.
            jsonRect.put("x", rect.left);
            jsonRect.put("y", rect.top);
        } catch (JSONException e) {
            Logger.e(TAG, "createRectJSON :: " + e.toString());
            // On failure an empty object is returned rather than a partly filled one.
            jsonRect = new JSONObject();
        }
        return jsonRect;
    }

    private void cancelVisibilityCheck() {
        if (mLayoutFinishedHandler != null) {
            // The null check matters because release clears the handler.
            mLayoutFinishedHandler.removeCallbacks(mLayoutFinishedRunnable);
        }
    }

    public void release() {
        // Afterwards the handler, runnable and widget are null, so startVisibilityCheck does
        // nothing. A scroll listener that was already added is removed from the view tree observer.
        cancelVisibilityCheck();
        if (mTaboolaWidget != null && mScrollChangedListener != null) {
            ViewTreeObserver observer = mTaboolaWidget.getViewTreeObserver();
            // A ViewTreeObserver that is no longer alive throws when used, so removal is done only
            // on a live observer.
            if (observer.isAlive()) {
                observer.removeOnScrollChangedListener(mScrollChangedListener);
            }
            mScrollChangedListener = null;
        }
        isSubscribed = false;
        mLayoutFinishedHandler = null;
        mLayoutFinishedRunnable = null;
        mTaboolaWidget = null;
        Logger.d(TAG, "startVisibilityCheck ::");
    }

    private JSONObject createVisibleBoundsJsonObject() {
        try {
            // Both rects are measured at call time against the current layout.
            mJsonRects.put("boundingClientRect", getViewJsonRect(mTaboolaWidget));
            mJsonRects.put("rootBounds", getScreenJsonRect(mTaboolaWidget));
            mJsonBase.put("rects", mJsonRects);
            mJsonBase.put("intersection", true);
            mJsonBase.put("placement", mTaboolaWidget.getPlacement());
        } catch (JSONException e) {
            Logger.e(TAG, "createVisibleBoundsJsonObject :: " + e.toString());
        }

        Logger.d(TAG, "createVisibleBoundsJsonObject :: " + JSONObjectInstrumentation.toString(mJsonBase));
        return mJsonBase;
    }

    public void setVisibilityListener(OnTaboolaVisibilityListener visibilityListener) {
        mVisibilityListener = visibilityListener;
    }

    public void startVisibilityCheck() {
        // Does nothing before the widget has a size or after release has cleared the handler.
        if (isViewDrawn(mTaboolaWidget) && mLayoutFinishedHandler != null) {
            mLayoutFinishedHandler.post(mLayoutFinishedRunnable);
        }
    }

    private boolean isViewDrawn(View view) {
        return view != null && view.getWidth() != 0 && view.getHeight() != 0;
    }

    private boolean isVisible() {
        View rootView = mTaboolaWidget.getRootView();
        // Visible only if some area is on screen, the widget is shown, and both the widget and its
        // root view have non-zero size.
        boolean isVisible = getVisiblePercent(mTaboolaWidget) > 0 && mTaboolaWidget.isShown() && isViewDrawn(rootView) && isViewDrawn(mTaboolaWidget);
        return isVisible;
    }

    private void sendVisibilityBroadcast(boolean isVisible) {
        Intent intent = new Intent(ACTION_TABOOLA_VISIBILITY_EVENT);
        intent.putExtra(ARG_VISIBILITY_EVENT, isVisible);
        // The widget id lets receivers tell several widgets apart.
        intent.putExtra(ARG_TABOOLA_ID, mTaboolaWidget.getId());
        mTaboolaWidget.getContext().sendBroadcast(intent);
    }

    public void subscribeForScrollEvents() {
        if (!isSubscribed && mTaboolaWidget != null) {
            // Every scroll of the view tree posts a fresh visibility check.
            mScrollChangedListener = new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {
                    startVisibilityCheck();
                }
            };
            mTaboolaWidget.getViewTreeObserver().addOnScrollChangedListener(mScrollChangedListener);
            isSubscribed = true;
            Logger.d(TAG, "subscribeForScrollEvents ::");
        }
    }

    public interface OnTaboolaVisibilityListener {
        void onVisible(String jsonRectData);

        void onInvisible();
    }
}
