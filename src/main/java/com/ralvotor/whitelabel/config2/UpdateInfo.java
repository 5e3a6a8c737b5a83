/*
 * Holds an update prompt read from JSON: whether it is on, a message, a version string and an
 * interval. The fields start as false, "", null and 12. A null object keeps all of them, and
 * without a "details" object only the on/off flag is read.
 */
package com.ralvotor.whitelabel.config2;

import android.content.Context;

import org.json.JSONObject;

import com.ralvotor.whitelabel.other.share.Helper;

public class UpdateInfo {

    boolean enabled;
    String message = "";
    String version;
    int interval = 12;

    public UpdateInfo(Context context,JSONObject updateInfoJson){
        if(updateInfoJson==null){
            return;
        }
        try{
            setEnabled(updateInfoJson.optBoolean("s"));
            JSONObject detailsJson = updateInfoJson.optJSONObject("details");
            if(detailsJson!=null){
                // optString gives "" for a missing "msg".
                setMessage(detailsJson.optString("msg"));
                // optInt keeps the default of 12 when "interval" is missing.
                setInterval(detailsJson.optInt("interval", interval));
                try{
                    // getString throws when "version" is missing, so the fallback to "1.0" or the installed app
                    // version is reached then.
                    setVersion(detailsJson.getString("version"));
                }catch (Exception e){
                    // "1.0" remains only when Helper.getAppVersion returns null; otherwise the app
                    // version overwrites it.
                    setVersion("1.0");
                    String version = Helper.getAppVersion(context);
                    if(version!=null){
                        setVersion(version);
                    }
                }
            }
        }catch (Exception e){
            // Any other failure is printed, and fields set before it keep their new values.
            e.printStackTrace();
        }

    }


    public void setInterval(int interval){
        this.interval=interval;
    }

    public void setMessage(String message) {
        this.message=message;
    }

    public void setEnabled(boolean enabled) {
        this.enabled=enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getMessage() {
        return message;
    }

    public void setVersion(String version){
        this.version=version;
    }

    public int getInterval(){
        return interval;
    }

    public String getVersion() {
        return version;
    }
}
