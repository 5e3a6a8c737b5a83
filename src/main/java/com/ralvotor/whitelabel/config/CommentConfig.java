package com.ralvotor.whitelabel.config;

import org.json.JSONObject;

@SuppressWarnings("ALL")
public class CommentConfig {

    public String commentType, apiKey, hostUrl;

    public CommentConfig(){
        commentType = "";
        apiKey = "";
        hostUrl = "";
    }

    /**
     * All three keys must be present. If any one is missing, all three are reset to "".
     */
    public CommentConfig(JSONObject obj){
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

    }
}
