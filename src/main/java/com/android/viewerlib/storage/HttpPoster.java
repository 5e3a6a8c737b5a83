package com.android.viewerlib.storage;

import com.android.viewerlib.g.Helper;
import com.android.viewerlib.utility.Logger;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.NameValuePair;

/**
 * Posts a form to a URL and reads the response body as text.
 */
public class HttpPoster {

	/**
	 * POSTs the pairs as an application/x-www-form-urlencoded form. Returns the response body, or
	 * null when the request failed.
	 */
	public static String post(String url, ArrayList<NameValuePair> params) {
		HttpURLConnection connection = null;
		try {
			StringBuilder body = new StringBuilder();
			for (NameValuePair pair : params) {
				if (body.length() > 0) {
					body.append('&');
				}
				body.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
						.append(URLEncoder.encode(pair.getValue() == null ? "" : pair.getValue(), "UTF-8"));
			}
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			connection.setRequestProperty("User-Agent", Helper.getUserAgent());
			OutputStream out = connection.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			return HttpGetter.readBody(connection);
		} catch (Exception e) {
			Logger.logError("com.android.viewerlib.storage.HttpPoster", "POST " + url + " failed: " + e.getMessage());
			return null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
