/*
 * Fetches the signed-in user's profile by session token and keeps the email address in a static
 * field shared by all instances. loadProfile calls the profile endpoint only while no email is
 * stored and a token exists, and passes the response to handleJson.
 */
package com.android.viewerlib.downloadmanager;

import android.content.Context;

import com.android.viewerlib.AppConfig;
import com.android.viewerlib.storage.HttpGetter;
import com.android.viewerlib.utility.Logger;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;

import org.json.JSONObject;

public class UserProfileLoader {
	private final Context context;
	/**
	 * Static, so once set it stops every instance's later loadProfile calls from fetching again.
	 */
	private static String emailAddress = null;
	private static String TAG = "arl: UserProfileLoader";
	public UserProfileLoader( Context context) {
		this.context = context;
	}
	public static String getEmailAddress() {
		return emailAddress;
	}
	public Boolean handleJson(String res_json){
		Logger.logInfo(TAG, " handleJson json "+res_json);
		boolean isLoaded = false;
		try {
			JSONObject jsonObject = JSONObjectInstrumentation.init(res_json);
			// A false status leaves the stored email unchanged but still reports success, since
			// isLoaded depends only on the parse and the status lookup succeeding.
			if(jsonObject.getBoolean("status")){
				JSONObject subObj=jsonObject.getJSONObject("data");
				emailAddress = subObj.getString("email");
			}
			isLoaded = true;
		} catch (Exception e) {
			isLoaded = false;
			Logger.logInfo(TAG,"user parsing exception :: " + e.toString());
		}
		Logger.logInfo(TAG, " handleJson finish ");
		return isLoaded;
	}
	

	public void loadProfile() {
		Logger.logInfo(TAG, " load_profileobj ");
		Logger.logInfo(TAG, " load_profileobj email_address "+ emailAddress);
		String res_json = null;
		if (emailAddress == null) {		
			String session_Key=AppConfig.getInstance().getRwToken(context);
			Logger.logInfo(TAG, " load_profileobj rwToken ");
			if (session_Key != null) {
				Logger.logInfo(TAG, " load_profileobj userToken !=null");
				String api_base_url = "https://api.viewer.example/v1/user/profile/get/session_key/";
				String api_call_url= api_base_url+session_Key;
				// the session key is left out of the log
				Logger.logInfo(TAG, " load_profileobj api "+ api_base_url);
				
				res_json=HttpGetter.get(api_call_url);
				// The return value is not used here, so callers learn the outcome only through
				// getEmailAddress.
				handleJson(res_json);
			}
		}
	}

}
