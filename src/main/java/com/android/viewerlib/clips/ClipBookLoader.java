/*
 * Fetches a clipbook list over HTTP and turns its JSON into ClipBook beans. The constructor does
 * the GET and parses the reply before it returns, so getClipbooks has its result once the object
 * exists. parseResponse checks the status flag and hands the data array to parseClipbooks, which
 * calls parseClipbook on each element. The two static parsers can also be used on JSON obtained
 * elsewhere.
 */
package com.android.viewerlib.clips;

import android.content.Context;

import com.android.viewerlib.storage.HttpGetter;
import com.android.viewerlib.utility.Logger;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ClipBookLoader {

    private static final String TAG = "com.ralvotor.app.v3.loader.ClipBookLoader";

    private ArrayList<ClipBook> clipbooks;
    private Context context;

    /************************
     * Constructor
     ****************************/

    public ClipBookLoader(Context context, String clipbookUrl) {
        Logger.logDebugTag(TAG, " constractor :: starts");
        this.context = context;


        // Fetch and parse both happen inside the constructor, so there is no separate load call to
        // make.
        String response = HttpGetter.get(clipbookUrl);
        parseResponse(response);
    }

    /**
     * @param obj clipbook json object from the server
     * @return clipbook bean
     */
    public static ClipBook parseClipbook(JSONObject obj) {
        ClipBook clipbook = null;
        try {


            clipbook = new ClipBook();

            // All nine keys are required: getString or getBoolean throws on a missing key, and the
            // catch logs it and returns null, so one bad field drops the whole clipbook.
            clipbook.setClipbookId(obj.getString("clipbook_id"));
            clipbook.setName(obj.getString("name"));
            clipbook.setSlug(obj.getString("slug"));
            clipbook.setDescription(obj.getString("description"));
            clipbook.setCategoryId(obj.getString("category_id"));
            clipbook.setAlreadyAdded(obj.getBoolean("already_added"));
            clipbook.setTotalClips(obj.getString("total_clips"));
            clipbook.setCategoryName(obj.getString("category_name"));
            clipbook.setLatestClipThumbUrl(obj.getString("latest_clip_thumburl"));

        } catch (Exception e) {
            Logger.logError(TAG, "getLanguageByJsonObj :: outer exception==" + e.toString());
            clipbook = null;
        }

        Logger.logDebugTag(TAG, " getLanguageByJsonObj::end");
        return clipbook;
    }

    /**
     * @param lanArray json array from the server which is converted into a list
     * @return list of clipbooks
     */
    public static ArrayList<ClipBook> parseClipbooks(JSONArray lanArray) {
        ArrayList<ClipBook> list = new ArrayList<ClipBook>();

        try {

            // An element that fails to parse comes back null and is skipped, while an exception
            // from getJSONObject ends the loop but keeps the clipbooks added so far. For example,
            // three elements with the second missing a key give a list of two.
            for (int i = 0; i < lanArray.length(); i++) {
                ClipBook clipbook = parseClipbook(lanArray.getJSONObject(i));

                if (clipbook != null) {
                    list.add(clipbook);
                }
            }
        } catch (Exception e) {
            Logger.logError(TAG, "getLanguageListByJsonArray :: outer exception==" + e.toString());
        }

        Logger.logDebugTag(TAG, " getLanguageListByJsonArray::end" + "  return count=" + list.size());
        return list;
    }

    public ArrayList<ClipBook> getClipbooks() {
        return clipbooks;
    }

    public void parseResponse(String response) {

        // The list is reset before parsing, so a false status, unreadable JSON or any other
        // exception leaves an empty list rather than null or the previous result.
        clipbooks = new ArrayList<ClipBook>();

        try {
            JSONObject jobj = JSONObjectInstrumentation.init(response);
            boolean status = Boolean.valueOf(jobj.getBoolean("status"));

            if (status) {
                JSONArray array = jobj.getJSONArray("data");

                clipbooks = parseClipbooks(array);
            }
        } catch (Exception ignored) {
        }
    }
}
