// The e-paper viewer's endpoints of the API stand-in: a volume's PDF list (E1), page thumbnails (E3),
// page plugins (E4, E5) and the SD page meta with its tiles (E6), from data/viewer/volumes.json and the
// issues the e-paper screens list (data/epaper/titles.json); an unknown volume is answered an error. The
// per-page PDFs and images are files under data/files (cache.pagestore.example/<volId>/<key>-combined.pdf);
// a listed issue's page PDFs are computed (pagePdf).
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
    private static final Pattern PAGE_PDF = Pattern.compile("/(\\d+)/(p\\d+)-combined\\.pdf");

    @Override
    public JSONObject answer(ApiServer server, String path, String query) throws Exception {
        // Each route names its volume; an unknown one is answered an error.
        JSONObject volume = null;
        for (Pattern route : new Pattern[]{PDFS, THUMBS, PLUGINS, PLUGIN, PAGEMETA}) {
            Matcher v = route.matcher(path);
            if (v.matches() && (volume = volume(server, v.group(1))) == null) {
                return ApiServer.fail("no volume " + v.group(1));
            }
        }
        Matcher m;
        if ((m = PDFS.matcher(path)).matches()) {
            JSONArray data = new JSONArray();
            JSONArray pages = volume.getJSONArray("pages");
            // "pdfs": the list names only that many first pages (the rest have no PDF for this reader).
            for (int i = 0; i < volume.optInt("pdfs", pages.length()); i++) {
                data.put(new JSONObject().put("key", pages.getString(i)));
            }
            return new JSONObject().put("mode", volume.getString("mode")).put("data", data);
        }
        if ((m = THUMBS.matcher(path)).matches()) {
            JSONArray pages = volume.getJSONArray("pages");
            JSONObject thumbs = new JSONObject();
            for (int i = 0; i < pages.length(); i++) {
                thumbs.put(String.valueOf(i + 1), new JSONObject().put("key", pages.getString(i))
                        .put("url", "https://api.viewstand.example/files/viewer/thumb.png"));
            }
            return thumbs;
        }
        if ((m = PLUGINS.matcher(path)).matches()) {
            JSONArray plugins = volume.getJSONArray("plugins");
            JSONArray data = new JSONArray();
            for (int i = 0; i < plugins.length(); i++) {
                JSONObject p = plugins.getJSONObject(i);
                data.put(new JSONObject().put("key", p.getString("key")).put("num", p.getInt("num")));
            }
            return new JSONObject().put("data", data);
        }
        if ((m = PLUGIN.matcher(path)).matches()) {
            JSONArray plugins = volume.getJSONArray("plugins");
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
            JSONArray pages = volume.getJSONArray("pages");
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

    /**
     * A volume of data/viewer/volumes.json, else an issue the e-paper screens list (data/epaper/titles.json):
     * its page_count pages keyed "p1".."pN" (their PDFs computed by pagePdf), no plugins; null if neither.
     */
    static JSONObject volume(ApiServer server, String volumeId) throws Exception {
        JSONObject volume = server.read("viewer/volumes.json").optJSONObject(volumeId);
        JSONArray titles = new JSONArray(server.text("epaper/titles.json"));
        for (int t = 0; volume == null && t < titles.length(); t++) {
            JSONObject title = titles.getJSONObject(t);
            for (int v = 0; v < title.getJSONArray("volumes").length(); v++) {
                JSONObject issue = title.getJSONArray("volumes").getJSONObject(v);
                if (issue.getString("volume_id").equals(volumeId)) {
                    JSONArray pages = new JSONArray();
                    for (int p = 1; p <= issue.getInt("page_count"); p++) {
                        pages.put("p" + p);
                    }
                    volume = new JSONObject().put("name", issue.getString("volume_name")).put("mode", "all")
                            .put("pages", pages).put("plugins", new JSONArray()).put("title_id", title.getString("title_id"))
                            .put("title_name", title.getString("name")).put("title_type", title.getString("type"));
                }
            }
        }
        return volume;
    }

    /** The one-page PDF of a listed issue's page (/<volId>/p<n>-combined.pdf, showing "Page n"), or null. */
    static byte[] pagePdf(ApiServer server, String path) throws Exception {
        Matcher m = PAGE_PDF.matcher(path);
        JSONObject volume = m.matches() ? volume(server, m.group(1)) : null;
        int n = volume == null ? 0 : Integer.parseInt(m.group(2).substring(1));
        if (n < 1 || n > volume.getJSONArray("pages").length() || !volume.getJSONArray("pages").getString(n - 1).equals(m.group(2))) {
            return null;
        }
        String text = "BT /F1 24 Tf 100 200 Td (Page " + n + ") Tj ET";
        return ("%PDF-1.4\n1 0 obj << /Type /Catalog /Pages 2 0 R >> endobj\n"
                + "2 0 obj << /Type /Pages /Kids [3 0 R] /Count 1 >> endobj\n"
                + "3 0 obj << /Type /Page /Parent 2 0 R /MediaBox [0 0 300 400] /Contents 4 0 R >> endobj\n"
                + "4 0 obj << /Length " + text.length() + " >> stream\n" + text + "\nendstream endobj\n"
                + "trailer << /Root 1 0 R >>\n%%EOF\n").getBytes(java.nio.charset.StandardCharsets.ISO_8859_1);
    }
}
