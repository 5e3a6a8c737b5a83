// The news screen's endpoints beside the core ones: the home feed and the breaking-news ticker.
package apiserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

class NewsRoutes implements ApiServer.Routes {

    private static final Pattern HOME = Pattern.compile("/v1/post/gethomebywebsite/website_key/[^/]+/page/(\\d+)/record/(\\d+).*");
    private static final Pattern BREAKING = Pattern.compile("/v3/notification/getbreakingnewsbyapp/package/[^/]+/?(\\d*)");

    @Override
    public JSONObject answer(ApiServer server, String path, String query) throws Exception {
        Matcher m;
        if ((m = HOME.matcher(path)).matches()) {
            // The home feed: the latest posts of every category.
            return ApiServer.ok(ApiServer.page(server.postsWhere(null, null), Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2))));
        }
        if ((m = BREAKING.matcher(path)).matches()) {
            // Items sent after the given time (seconds; none: all), each expiring "expires_in" seconds from now.
            long now = System.currentTimeMillis() / 1000;
            long since = m.group(1).isEmpty() ? 0 : Long.parseLong(m.group(1));
            JSONArray stored = new JSONArray(server.text("news/breaking.json"));
            JSONArray items = new JSONArray();
            for (int i = 0; i < stored.length(); i++) {
                JSONObject item = new JSONObject(stored.getJSONObject(i).toString());
                item.put("expire_time", String.valueOf(now + item.getLong("expires_in")));
                item.put("sent_on", String.valueOf(now - 60));
                item.remove("expires_in");
                if (now - 60 > since) {
                    items.put(item);
                }
            }
            return ApiServer.ok(items);
        }
        return null;
    }
}
