package com.ralvotor.whitelabel.awsPush;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A menu category offered as a push topic. Built from one category object of the cached "menu"
 * JSON ("category_id", "name", "category_icon", "topic_arn"); a category without "category_id"
 * throws. Only a category that has an SNS topic can be subscribed to, so isEnabled tells whether
 * "topic_arn" is set.
 */
public class Topic {
    private final String id;
    private final String sectionId;
    private final String name;
    private final String iconUrl;
    private final String topicArn;

    public Topic(JSONObject category) throws JSONException {
        id = category.getString("category_id");
        sectionId = category.optString("category_id");
        name = category.optString("name");
        iconUrl = category.optString("category_icon");
        topicArn = category.optString("topic_arn");
    }

    public String getId() {
        return id;
    }

    public String getSectionId() {
        return sectionId;
    }

    public String getName() {
        return name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getTopicArn() {
        return topicArn;
    }

    public boolean isEnabled() {
        return topicArn != null && !topicArn.isEmpty();
    }
}
