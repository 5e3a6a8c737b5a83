/*
 * Turns a JSON response string into PostItem objects by reading post_id, post_thumbimage and
 * post_title from each element of its "data" array.
 */
package com.ralvotor.whitelabel.widget.JsonParser;

import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * This class is responsible for handling the response data.
 */
public class PostListParser {
    /**
     * This list is a field and is never cleared, so a second parse call on the same instance
     * appends to the first result.
     */
    ArrayList<PostItem> items = new ArrayList<PostItem>();
    private JSONArray dataArray;

    public ArrayList<PostItem> parse(String response) {

        try {
            // Prefixing with "" turns a null response into the text "null". That text fails JSON
            // parsing and lands in the catch, so the list is returned unchanged.
            JSONObject fullObject = JSONObjectInstrumentation.init("" + response);
            dataArray = fullObject.optJSONArray("data");
            // A missing "data" array, or an element that is not an object, throws inside the loop.
            // The items already added are still returned.
            for (int i = 0; i < dataArray.length(); i++) {
                String PostId = dataArray.optJSONObject(i).optString("post_id");
                String Post_thumbimage = dataArray.optJSONObject(i).optString("post_thumbimage");
                String PostTitle = dataArray.optJSONObject(i).optString("post_title");

                PostItem item = new PostItem();
                item.setPostId(PostId);
                item.setThumbImage(Post_thumbimage);
                item.setTitle(PostTitle);
                items.add(item);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return items;
    }
}
