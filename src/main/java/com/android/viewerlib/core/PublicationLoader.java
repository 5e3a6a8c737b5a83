/*
 * Builds a Publication from a server response. parseData parses the text through the JSON
 * instrumentation wrapper, checks the boolean status, and hands the data object to parseVolume,
 * replacing the held publication only on success. parseVolume reads every field in its own try
 * block, so a missing or mistyped field leaves that property at its default while the rest are
 * still read; failures go to logMissingField, which does nothing. The price and deals objects are
 * kept as JSON text.
 */
package com.android.viewerlib.core;

import android.content.Context;

import com.android.viewerlib.utility.Logger;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;

import java.io.Serializable;

import org.json.JSONObject;

public class PublicationLoader implements Serializable {
    private Context context;
    /**
     * Starts as an empty Publication in the constructor, so getPublication returns non-null even
     * when parsing fails.
     */
    private Publication publication = null;

    /**
     * Always returns a Publication, with every field at its default when json has none of the
     * keys.
     */
    public static Publication parseVolume(JSONObject json) {

        Publication pub = new Publication();
        // Kept locally so later failures can report the title; stays 0 when title_id is absent or
        // not an integer.
        int title_id = 0;

        try {
            pub.setTitleId(json.getInt("title_id"));
            title_id = json.getInt("title_id");
        } catch (Exception e) {
            // Reports 0 because the title id itself could not be read.
            logMissingField(0, "title_id");

        }
        try {
            pub.setVolumeId(json.getInt("volume_id"));
        } catch (Exception e) {
            logMissingField(title_id, "volume_id");
        }
        try {
            pub.setVolumeName(json.getString("volume_name"));
        } catch (Exception e) {
            logMissingField(title_id, "volume_name");
        }
        try {
            pub.setName(json.getString("name"));
        } catch (Exception e) {
            logMissingField(title_id, "name");
        }

        try {
            pub.setDescription(json.getString("description"));
        } catch (Exception e) {
            logMissingField(title_id, "description");
        }
        try {
            pub.setThumbPath(json.getString("thumbpath"));
        } catch (Exception e) {
            logMissingField(title_id, "thumbpath");
        }
        try {
            pub.setCoverImage300(json.getString("coverimage_300"));
        } catch (Exception e) {
            logMissingField(title_id, "coverimage_300");
        }
        try {
            pub.setCoverImage600(json.getString("coverimage_600"));
        } catch (Exception e) {
            logMissingField(title_id, "coverimage_600");
        }
        try {
            // getString throws on a missing key before setPublished runs, so published stays null;
            // a present but differently formatted date stores null through formatDate.
            pub.setPublished(json.getString("published"));
        } catch (Exception e) {
            logMissingField(title_id, "published");
        }
        try {
            pub.setVolDescription(json.getString("vol_description"));
        } catch (Exception e) {
            logMissingField(title_id, "vol_description");
        }
        try {
            pub.setPrice(json.getString("price"));
        } catch (Exception e) {
            logMissingField(title_id, "price");
        }
        try {
            // setType capitalizes the value and turns default into Newspaper.
            pub.setType(json.getString("type"));
        } catch (Exception e) {
            logMissingField(title_id, "type");
        }

        try {
            pub.setCategoryId(json.getInt("cat_id"));
        } catch (Exception e) {
            logMissingField(title_id, "cat_id");
        }
        try {
            pub.setLanguageId(json.getInt("lang_id"));
        } catch (Exception e) {
            logMissingField(title_id, "lang_id");
        }
        try {
            // The only field with a fallback: an absent volume_content_type is stored as pdf.
            if(json.has("volume_content_type")){
                pub.setContentType(json.getString("volume_content_type"));
            }
            else{
                pub.setContentType("pdf");
            }
        } catch (Exception e) {

            logMissingField(title_id, "volume_content_type");
        }
        try {
            pub.setPublisherId(json.getInt("pid"));
        } catch (Exception e) {
            logMissingField(title_id, "pid");
        }
        try {
            pub.setPublisherName(json.getString("pname"));
        } catch (Exception e) {
            logMissingField(title_id, "pname");
        }
        try {
            pub.setCategory(json.getString("category"));
        } catch (Exception e) {
            logMissingField(title_id, "category");
        }
        try {
            pub.setLanguage(json.getString("language"));
        } catch (Exception e) {
            logMissingField(title_id, "language");
        }
        try {
            pub.setLanguageDisplay(json.getString("language_display"));
        } catch (Exception e) {
            logMissingField(title_id, "language_display");
        }
        try {
            // Rating arrives as a string and is parsed, so text that Float.parseFloat rejects
            // leaves rating at 0.
            pub.setRating(Float.parseFloat(json.getString("rating")));
        } catch (Exception e) {
            logMissingField(title_id, "rating");
        }
        try {
            pub.setRateCount(json.getInt("rate_count"));
        } catch (Exception e) {
            logMissingField(title_id, "rate_count");
        }

        try {
            pub.setVolCount(json.getString("vol_count"));
        } catch (Exception e) {
            logMissingField(title_id, "vol_count");
        }
        try {
            // Leaves subscription null rather than false when the key is missing or not a boolean.
            pub.setSubscription(json.getBoolean("subscription"));
        } catch (Exception e) {
            logMissingField(title_id, "subscription");
        }
         try {
        	 // getJSONObject throws when the key is absent or not an object, leaving printPrice
        	 // null; otherwise the object's text is stored, and digitalprice and deals below work
        	 // the same way.
        	 JSONObject jo = json.getJSONObject("printprice");
        	 String jsontext;
        	 if(jo instanceof JSONObject)
        		  jsontext= JSONObjectInstrumentation.toString(jo);
        	 else
        		  jsontext= jo.toString();
        	 pub.setPrintPrice(jsontext);
         } catch(Exception e) {
                 logMissingField(title_id, "printprice");
         }
         try {
        	 JSONObject jo = json.getJSONObject("digitalprice");
        	 String jsontext;
        	 if(jo instanceof JSONObject)
        		  jsontext= JSONObjectInstrumentation.toString(jo);
        	 else
        		  jsontext= jo.toString();
        	 pub.setDigitalPrice(jsontext);
         } catch(Exception e) {
                 logMissingField(title_id, "digitalprice");
         }
         try {
        	 pub.setSubscriptionType(json.getString("subscription_type"));
         } catch(Exception e) {
             logMissingField(title_id, "subscription_type");
         }
         try {
             JSONObject jo = json.getJSONObject("deals");
        	 String jsontext;
        	 if(jo instanceof JSONObject)
        		 jsontext = JSONObjectInstrumentation.toString(jo);
        	 else
        		 jsontext = jo.toString();
        	 pub.setDeals(jsontext);
         } catch(Exception e) {
                 logMissingField(title_id, "deals");
         }

        return pub;
    }

    /**
     * Stores the context and an empty Publication for parseData to replace.
     */
    public PublicationLoader(Context ct)
    {
        Logger.logDebugTag("com.android.viewerlib.core.PublicationLoader", " constractor :: starts");
        this.context = ct;
        publication = new Publication();
    }

    public Publication getPublication() {
        return publication;
    }

    /**
     * On a false status the previous publication is kept; any exception, including a missing
     * status or data key or text that is not JSON, is logged and swallowed, again keeping the
     * previous publication.
     */
    public void parseData(String response) {
       Logger.logDebugTag("com.android.viewerlib.core.PublicationLoader","parseData :: start");
        try{
        JSONObject json = JSONObjectInstrumentation.init(response);
        Boolean status = Boolean.valueOf(json.getBoolean("status"));
        if (status) {
            JSONObject data = json.getJSONObject("data");
            publication = PublicationLoader.parseVolume(data);
        }}catch(Exception e)
        {
            Logger.logError("com.android.viewerlib.core.PublicationLoader","parseData :: outer exception=="+e.toString());
        }
    }

    // Missing fields are silently ignored.
    private static void logMissingField(int title_id, String field) {
    }
}
