/*
 * Shows breaking news in a layout. It replaces the layout's children with one BreakingNewsView and
 * fills it from the saved response. It fetches through BreakingNewsLoader only when nothing has
 * been saved.
 */
package com.ralvotor.whitelabel.config;

import android.content.Context;
import android.text.TextUtils;
import android.widget.LinearLayout;

import com.ralvotor.whitelabel.other.share.Helper;

@SuppressWarnings("ALL")
public class BreakingNewsSection {

    LinearLayout feedLayout;
    Context context;

    public BreakingNewsSection(Context context, LinearLayout feedLayout) {
        this.context = context;
        this.feedLayout = feedLayout;
    }

    /**
     * Once a response is saved, this method makes no network request and shows that saved data. A
     * fetched result reaches the view asynchronously through the callback.
     */
    public void load() {
        feedLayout.removeAllViews();
        final com.ralvotor.whitelabel.FeedActivities.BreakingNewsView view = new com.ralvotor.whitelabel.FeedActivities.BreakingNewsView(context, feedLayout);
        feedLayout.addView(view);

        String previousNews = "";

        try {
            previousNews = Helper.getPrefString(context, BreakingNewsSection.class.getSimpleName(), "BREAKING_NEWS_SAVED_DATA");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Use the cached news if present, otherwise fetch it
        if (previousNews != null && !TextUtils.isEmpty(previousNews)) {
            view.loadItems(previousNews);
        } else {
            new BreakingNewsLoader(context, new BreakingNewsLoader.BreakingNewsCallback() {
                @Override
                public void onLoaded(String data) {
                    view.loadItems(data);
                }
            });
        }

    }
}
