package apiserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The viewer library's download-queue endpoints (page list, thumbnails, plugin pages of a volume),
 * answered from data/viewerextras/volumes.json, an issue's clips (or a clip by id with the ones after it) from data/viewerextras/clips.json, and the
 * download address of an ePub book (data/files/viewerextras/book<id>.rwb, an SQLite file), and adding to the shelf (refused without a session key). Other volumes are left to the next routes (null).
 * Clips are created (titled from their volume's data) and deleted, and added to or removed from the user's clipbooks (data/viewerextras/clipbooks.json,
 * whose sessions name the signed-in users), in memory for the life of the stand-in.
 */
class ViewerExtrasRoutes implements ApiServer.Routes {

    private static final Pattern PDFS = Pattern.compile("/read/pagesapi/pdfs/[^/]+/(\\d+)/?");
    private static final Pattern THUMBS = Pattern.compile("/read/pagemeta/getthumb/(\\d+)");
    private static final Pattern PLUGINS = Pattern.compile("/v1/volume/pluginpages/volume_id/(\\d+)");
    private static final Pattern EPUB = Pattern.compile("/read/pagesapi/epub/book/(\\d+)");
    private static final Pattern CLIPS = Pattern.compile("/v1/clip/get/vol_id/(\\d+)");
    private static final Pattern CLIP = Pattern.compile("/v1/clip/get/clip_id/(\\d+)/record/(\\d+)");
    private static final Pattern SHELF = Pattern.compile("/v1/user/shelf/addfreeissuetoshelf(?:/session_key/([^/]+))?");
    private static final Pattern CLIPBOOKS = Pattern.compile("/v1/clipbook/list/clip_id/([^/]+)/session_key/([^/]+)");

    private JSONArray clips;
    private JSONObject books;
    private int created;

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
        if (clips == null) {
            clips = new JSONArray(server.text("viewerextras/clips.json"));
            books = server.read("viewerextras/clipbooks.json");
        }
        if ((m = CLIPS.matcher(path)).matches()) {
            JSONArray found = new JSONArray();
            for (int i = 0; i < clips.length(); i++) {
                if (clips.getJSONObject(i).getString("volume_id").equals(m.group(1))) {
                    found.put(clips.getJSONObject(i));
                }
            }
            return ApiServer.ok(found);
        }
        if ((m = CLIP.matcher(path)).matches()) {
            // The clip of that id and the clips after it, as many as "record" asks, under data.clips.
            JSONArray found = new JSONArray();
            for (int i = 0; i < clips.length() && found.length() < Integer.parseInt(m.group(2)); i++) {
                if (found.length() > 0 || clips.getJSONObject(i).getString("id").equals(m.group(1))) {
                    found.put(clips.getJSONObject(i));
                }
            }
            return found.length() == 0 ? ApiServer.fail("no clip " + m.group(1)) : ApiServer.ok(new JSONObject().put("clips", found));
        }
        String user = books.getJSONObject("sessions").optString(form(query, "session_key"), null);
        if (path.equals("/v1/clip/create") || path.equals("/v1/clip/delete")) {
            if (user == null) {
                return ApiServer.fail("not signed in");
            }
            if (path.equals("/v1/clip/delete")) {
                for (int i = 0; i < clips.length(); i++) {
                    if (clips.getJSONObject(i).getString("id").equals(form(query, "clip_id"))) {
                        return ApiServer.ok(clips.remove(i));
                    }
                }
                return ApiServer.fail("no clip " + form(query, "clip_id"));
            }
            // The clip's title and volume name are the volume's (a viewer volume, a listed issue, or one of this area's).
            JSONObject volume = ViewerRoutes.volume(server, form(query, "vol_id"));
            if (volume == null) {
                volume = server.read("viewerextras/volumes.json").optJSONObject(form(query, "vol_id"));
            }
            if (volume == null) {
                return ApiServer.fail("no volume " + form(query, "vol_id"));
            }
            JSONObject clip = new JSONObject().put("id", String.valueOf(9100 + ++created)).put("volume_id", form(query, "vol_id"))
                    .put("page_num", form(query, "page_num")).put("page_id", form(query, "page_num")).put("user_id", user)
                    .put("x0", form(query, "x0")).put("y0", form(query, "y0")).put("x1", form(query, "x1")).put("y1", form(query, "y1"))
                    .put("title_id", volume.getString("title_id")).put("title_name", volume.getString("title_name"))
                    .put("title_type", volume.getString("title_type")).put("volume_name", volume.getString("name")).put("deleted", "0")
                    .put("created", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()))
                    .put("is_featured", "0").put("featured_on", "").put("caption", "")
                    .put("thumb_url", "http://www.viewstand.example/files/viewerextras/thumb.png")
                    .put("original_url", "http://www.viewstand.example/files/viewerextras/thumb.png");
            clip.put("key", "c" + clip.getString("id"));
            clips.put(clip);
            return ApiServer.ok(clip);
        }
        if ((m = CLIPBOOKS.matcher(path)).matches() || path.equals("/v1/clipbook/addclip") || path.equals("/v1/clipbook/removeclip")) {
            String clipId = m.matches() ? m.group(1) : form(query, "clip_id");
            user = m.matches() ? books.getJSONObject("sessions").optString(m.group(2), null) : user;
            if (user == null) {
                return ApiServer.fail("not signed in");
            }
            JSONArray mine = new JSONArray(), all = books.getJSONArray("clipbooks");
            for (int i = 0; i < all.length(); i++) {
                JSONObject book = all.getJSONObject(i);
                JSONArray in = book.getJSONArray("clips");
                int at = indexOf(in, clipId);
                boolean added = at >= 0;
                if (book.getString("user_id").equals(user) && !m.matches() && book.getString("clipbook_id").equals(form(query, "clipbook_id"))) {
                    if (path.endsWith("addclip") && !added) {
                        in.put(clipId);
                    } else if (path.endsWith("removeclip") && added) {
                        in.remove(at);
                    }
                    return ApiServer.ok(book);
                }
                if (book.getString("user_id").equals(user)) {
                    mine.put(new JSONObject(book.toString()).put("already_added", added).put("total_clips", String.valueOf(in.length())));
                }
            }
            return m.matches() ? ApiServer.ok(mine) : ApiServer.fail("no clipbook " + form(query, "clipbook_id"));
        }
        if ((m = SHELF.matcher(path)).matches()) {
            // A request without a session key ("null" when signed out) is refused.
            return m.group(1) == null || m.group(1).equals("null") ? ApiServer.fail("Sorry, you are not logged in.") : ApiServer.ok(new JSONObject());
        }
        return null;
    }

    private static int indexOf(JSONArray array, String value) throws Exception {
        for (int i = 0; i < array.length(); i++) {
            if (array.getString(i).equals(value)) {
                return i;
            }
        }
        return -1;
    }

    /** A field of a url-encoded form (null if absent). */
    static String form(String form, String name) throws Exception {
        for (String pair : form == null ? new String[0] : form.split("&")) {
            if (pair.startsWith(name + "=")) {
                return java.net.URLDecoder.decode(pair.substring(name.length() + 1), "UTF-8");
            }
        }
        return null;
    }
}
