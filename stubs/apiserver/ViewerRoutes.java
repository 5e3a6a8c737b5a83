// The e-paper viewer's endpoints of the API stand-in: a volume's PDF list (E1), page thumbnails (E3),
// page plugins (E4, E5) and the SD page meta with its tiles (E6), from data/viewer/volumes.json. The
// per-page PDFs and images are files under data/files (cache.pagestore.example/<volId>/<key>-combined.pdf).
package apiserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

class ViewerRoutes implements ApiServer.Routes {

    private static final Pattern PDFS = Pattern.compile(
            "/(?:read/pagesapi/pdfs/[^/]+|v1/collectionvolume/pdfs/collection_id/[^/]+/volume_id)/(\\d+)/?");
    private static final Pattern THUMBS = Pattern.compile("/read/pagemeta/getthumb/(\\d+)");
    private static final Pattern PLUGINS = Pattern.compile("/v1/volume/pluginpages/volume_id/(\\d+)");
    private static final Pattern PLUGIN = Pattern.compile("/(\\d+)/([^/]+)-plugin\\.json");
    private static final Pattern PAGEMETA = Pattern.compile(
            "/v1/(?:volume/pagemeta|collectionvolume/pagemeta/collection_id/[^/]+)/volume_id/(\\d+)(?:/session_key/.+)?");

    @Override
    public JSONObject answer(ApiServer server, String path, String query) throws Exception {
        Matcher m;
        if ((m = PDFS.matcher(path)).matches()) {
            JSONObject volume = volume(server, m.group(1));
            JSONArray data = new JSONArray();
            JSONArray pages = volume.getJSONArray("pages");
            // "pdfs": the list names only that many first pages (the rest have no PDF for this reader).
            for (int i = 0; i < volume.optInt("pdfs", pages.length()); i++) {
                data.put(new JSONObject().put("key", pages.getString(i)));
            }
            return new JSONObject().put("mode", volume.getString("mode")).put("data", data);
        }
        if ((m = THUMBS.matcher(path)).matches()) {
            JSONArray pages = volume(server, m.group(1)).getJSONArray("pages");
            JSONObject thumbs = new JSONObject();
            for (int i = 0; i < pages.length(); i++) {
                thumbs.put(String.valueOf(i + 1), new JSONObject().put("key", pages.getString(i))
                        .put("url", "https://api.viewstand.example/files/viewer/thumb.png"));
            }
            return thumbs;
        }
        if ((m = PLUGINS.matcher(path)).matches()) {
            JSONArray plugins = volume(server, m.group(1)).getJSONArray("plugins");
            JSONArray data = new JSONArray();
            for (int i = 0; i < plugins.length(); i++) {
                JSONObject p = plugins.getJSONObject(i);
                data.put(new JSONObject().put("key", p.getString("key")).put("num", p.getInt("num")));
            }
            return new JSONObject().put("data", data);
        }
        if ((m = PLUGIN.matcher(path)).matches()) {
            JSONArray plugins = volume(server, m.group(1)).getJSONArray("plugins");
            for (int i = 0; i < plugins.length(); i++) {
                JSONObject p = plugins.getJSONObject(i);
                if (p.getString("key").equals(m.group(2))) {
                    // Each entry goes to the section its type names, with the value under that section's key:
                    // "link" (uri, dest: type and value), "video" (youtube-link), "upload_video" (video_url),
                    // "gallery" (its image list).
                    JSONObject sections = new JSONObject();
                    for (int l = 0; l < p.getJSONArray("links").length(); l++) {
                        JSONObject link = p.getJSONArray("links").getJSONObject(l);
                        String type = link.getString("type");
                        JSONObject attributes = new JSONObject().put("x0", 0.1).put("y0", 0.1).put("x1", 0.5)
                                .put("y1", 0.3).put("page_key", p.getString("key"));
                        String section;
                        if (type.equals("gallery")) {
                            section = "gallery";
                            attributes.put("images", link.getJSONArray("images"));
                        } else if (type.equals("youtube-link")) {
                            section = "video";
                            attributes.put("youtube-link", link.getString("value"));
                        } else if (type.equals("upload_video")) {
                            section = "upload_video";
                            attributes.put("video_url", link.getString("value"));
                        } else {
                            section = "link";
                            attributes.put("type", type).put("value", link.getString("value"));
                        }
                        if (!sections.has(section)) {
                            sections.put(section, new JSONArray());
                        }
                        sections.getJSONArray(section).put(new JSONObject().put("attributes", attributes));
                    }
                    return new JSONObject().put("data", sections);
                }
            }
            return ApiServer.fail("no plugin " + m.group(2));
        }
        if ((m = PAGEMETA.matcher(path)).matches()) {
            JSONArray pages = volume(server, m.group(1)).getJSONArray("pages");
            JSONObject data = new JSONObject();
            for (int i = 0; i < pages.length(); i++) {
                // Each page is two tiles side by side.
                JSONArray chunks = new JSONArray();
                for (int t = 0; t < 2; t++) {
                    chunks.put(new JSONObject().put("width", 16).put("height", 20).put("tx", t * 16).put("ty", 0)
                            .put("url", "https://api.viewstand.example/files/viewer/tile.png?p=" + (i + 1) + "&t=" + t));
                }
                data.put(String.valueOf(i + 1), new JSONObject().put("key", pages.getString(i)).put("pagenum", i + 1)
                        .put("levels", new JSONObject().put("level1", new JSONObject().put("width", 32).put("height", 20)
                                .put("chunks", chunks))).put("clips", new JSONArray()));
            }
            return ApiServer.ok(data);
        }
        return null;
    }

    private static JSONObject volume(ApiServer server, String volumeId) throws Exception {
        JSONObject volume = server.read("viewer/volumes.json").optJSONObject(volumeId);
        if (volume == null) {
            throw new IllegalArgumentException("no volume " + volumeId);
        }
        return volume;
    }
}
