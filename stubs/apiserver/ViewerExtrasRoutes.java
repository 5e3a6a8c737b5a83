package apiserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The viewer library's download-queue endpoints (page list, thumbnails, plugin pages of a volume),
 * answered from data/viewerextras/volumes.json, an issue's clips from data/viewerextras/clips.json, and the
 * download address of an ePub book (data/files/viewerextras/book<id>.rwb, an SQLite file), and adding to the shelf (refused without a session key). Other volumes are left to the next routes (null).
 */
class ViewerExtrasRoutes implements ApiServer.Routes {

    private static final Pattern PDFS = Pattern.compile("/read/pagesapi/pdfs/[^/]+/(\\d+)/?");
    private static final Pattern THUMBS = Pattern.compile("/read/pagemeta/getthumb/(\\d+)");
    private static final Pattern PLUGINS = Pattern.compile("/v1/volume/pluginpages/volume_id/(\\d+)");
    private static final Pattern EPUB = Pattern.compile("/read/pagesapi/epub/book/(\\d+)");
    private static final Pattern CLIPS = Pattern.compile("/v1/clip/get/vol_id/(\\d+)");
    private static final Pattern SHELF = Pattern.compile("/v1/user/shelf/addfreeissuetoshelf(?:/session_key/([^/]+))?");

    @Override
    public JSONObject answer(ApiServer server, String path, String query) throws Exception {
        Matcher m;
        if ((m = PDFS.matcher(path)).matches()) {
            JSONObject volume = server.read("viewerextras/volumes.json").optJSONObject(m.group(1));
            if (volume == null) {
                return null;
            }
            JSONArray pages = volume.getJSONArray("pages"), data = new JSONArray();
            for (int i = 0; i < pages.length(); i++) {
                data.put(new JSONObject().put("key", pages.getString(i)));
            }
            return new JSONObject().put("mode", "all").put("data", data);
        }
        if ((m = THUMBS.matcher(path)).matches()) {
            JSONObject volume = server.read("viewerextras/volumes.json").optJSONObject(m.group(1));
            if (volume == null) {
                return null;
            }
            JSONObject thumbs = new JSONObject();
            JSONArray pages = volume.getJSONArray("pages");
            for (int i = 0; i < pages.length(); i++) {
                thumbs.put(String.valueOf(i + 1), new JSONObject().put("key", pages.getString(i))
                        .put("url", "https://www.viewstand.example/files/viewerextras/thumb.png"));
            }
            return thumbs;
        }
        if ((m = PLUGINS.matcher(path)).matches() && server.read("viewerextras/volumes.json").has(m.group(1))) {
            return new JSONObject().put("data", new JSONArray());
        }
        if ((m = EPUB.matcher(path)).matches()) {
            String book = "viewerextras/book" + m.group(1) + ".rwb";
            try {
                server.text("files/" + book);
            } catch (java.io.IOException e) {
                return ApiServer.fail("no book " + m.group(1));
            }
            return new JSONObject().put("status", true).put("url", "https://www.epubhost.example/files/" + book);
        }
        if ((m = CLIPS.matcher(path)).matches()) {
            JSONArray all = new JSONArray(server.text("viewerextras/clips.json")), clips = new JSONArray();
            for (int i = 0; i < all.length(); i++) {
                if (all.getJSONObject(i).getString("volume_id").equals(m.group(1))) {
                    clips.put(all.getJSONObject(i));
                }
            }
            return ApiServer.ok(clips);
        }
        if ((m = SHELF.matcher(path)).matches()) {
            // No sign-in succeeds here, so a request without a session key ("null" when signed out) is refused.
            return m.group(1) == null || m.group(1).equals("null") ? ApiServer.fail("Sorry, you are not logged in.") : ApiServer.ok(new JSONObject());
        }
        return null;
    }
}
