/*
 * Wraps a push payload's title, message, expire time and post id.
 */
package com.ralvotor.whitelabel.config;

import android.content.Context;

import org.json.JSONObject;

@SuppressWarnings("ALL")
public class PushNotification {
    String postId;
    String message;
    String title;
    String expireTime;

    /**
     * optString gives "" for a missing key. A null obj leaves all four fields null.
     */
    public PushNotification(Context context, JSONObject obj) {

        if(obj!=null){
            try {
                setTitle(obj.optString("title"));
                setExpireTime(obj.optString("expire_time"));
                setMessage(obj.optString("message"));
                setPostId(obj.optString("post_id"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public String getMessage() {
        return this.message;
    }

    /**
     * The title has a setter but no getter.
     */
    public void setTitle(String str){
        title = str;

    }

    public String getPostId() {
        return postId;
    }

    public void setMessage(String str){
        message=str;
    }

    public String getExpireTime() {
        return this.expireTime;
    }

    public void setPostId(String str){postId=str;
    }

    public void setExpireTime(String str){
        expireTime=str;
    }

}
