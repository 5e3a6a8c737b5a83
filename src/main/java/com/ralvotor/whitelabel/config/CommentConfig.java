/*
 * Holds the comment-service type, API key and host URL read from JSON, and copies the type and key
 * into name and siteId.
 */
package com.ralvotor.whitelabel.config;

import org.json.JSONObject;

@SuppressWarnings("ALL")
public class CommentConfig {

    public String commentType, apiKey, hostUrl;
    // The same values under the names the comment screens read them by.
    public String name, siteId;

    public CommentConfig(){
        commentType = "";
        apiKey = "";
        hostUrl = "";
        name = commentType;
        siteId = apiKey;
    }

    public CommentConfig(JSONObject obj){
        // All or nothing: if any of the three keys is missing, all three become "", including
        // those already read.
        try {
            commentType = obj.getString("commentType");
            apiKey = obj.getString("commentApiKey");
            hostUrl = obj.getString("hostURL");
        } catch (Exception e) {
            commentType = "";
            apiKey = "";
            hostUrl = "";
            e.printStackTrace();
        }
        name = commentType;
        siteId = apiKey;
    }
}
