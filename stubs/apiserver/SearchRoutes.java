// Stand-in for the publisher's notification history endpoint (part of ApiServer): the pushes sent
// for an app package or edition key, newest first, from data/search/notifications.json.
package apiserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

class SearchRoutes implements ApiServer.Routes {

    private static final Pattern HISTORY = Pattern.compile("/v1/post/getnotificationhistory/package/([^/]+)/?");

    @Override
    public JSONObject answer(ApiServer server, String path, String query) throws Exception {
        Matcher m = HISTORY.matcher(path);
        if (!m.matches()) {
            return null;
        }
        JSONArray sent = server.read("search/notifications.json").optJSONArray(m.group(1));
        if (sent == null) {
            return ApiServer.fail("no notifications for " + m.group(1));
        }
        // A breaking push's "expire_time" is stored as seconds from now, answered as epoch seconds.
        long now = System.currentTimeMillis() / 1000;
        JSONArray answer = new JSONArray();
        for (int i = 0; i < sent.length(); i++) {
            JSONObject item = new JSONObject(sent.getJSONObject(i).toString());
            if (item.has("expires_in")) {
                item.put("expire_time", String.valueOf(now + item.getLong("expires_in")));
                item.remove("expires_in");
            }
            answer.put(item);
        }
        return ApiServer.ok(answer);
    }
}
