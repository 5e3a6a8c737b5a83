package com.ralvotor.whitelabel.other.utilities;

import android.content.Context;

import com.ralvotor.whitelabel.other.share.AnalyticsTracker;

/**
 * Helpers for the article lists of the feed screens.
 */
public class ArticleUtils {

    /**
     * Records that a feed list was set up for the category: an analytics event "Category List"
     * with the category name as label and its id as value.
     */
    public static void registerCategory(Context context, String categoryName, double categoryId) {
        AnalyticsTracker.trackEvent("Category List", "Register", categoryName, (long) categoryId, context);
    }
}
