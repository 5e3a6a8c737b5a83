/*
 * Builds an ad placement setting from a JSON object. The "type" string, compared ignoring case,
 * decides which ids are read: "clientid" and "slot" for adsense, and "dfpid" for dfp. An id that
 * is missing or unreadable becomes an empty string, and a null object leaves every field null.
 */
package com.ralvotor.whitelabel.config2;

import org.json.JSONObject;

public class AdConfig {
    private String type;
    private String slot;

    public void setType(String type) {
        this.type = type;
    }

    public void setSlot(String slot) {
        this.slot = slot;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setDfpId(String dfpId) {
        this.dfpId = dfpId;
    }

    private String clientId;

    private String dfpId;

    public AdConfig(JSONObject json){
        if(json!=null) {
            // optString gives an empty string for a missing key, so type is never null and the
            // comparisons below cannot throw. An empty or unknown type matches neither branch,
            // which leaves all three ids null.
            String type = json.optString("type");
            setType(type);
            if (type.equalsIgnoreCase("adsense")) {
                String clientId = "";
                try {
                    clientId = json.getString("clientid");
                } catch (Exception e) {
                }
                setClientId(clientId);

                String slot = "";
                try {
                    slot = json.getString("slot");
                } catch (Exception e) {
                }
                setSlot(slot);
            }
            if (type.equalsIgnoreCase("dfp")) {
                String dfpId = "";
                try {
                    dfpId = json.getString("dfpid");
                } catch (Exception e) {
                }
                setDfpId(dfpId);
            }
        }
    }
}
