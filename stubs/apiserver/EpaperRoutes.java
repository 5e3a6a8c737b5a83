// Part of the API stand-in: the e-paper endpoints (collection order, a title's issues, the push-topic
// subscribe answering the posted title's topic), computed from data/epaper/titles.json.
package apiserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

class EpaperRoutes implements ApiServer.Routes {

    private static final Pattern ORDER = Pattern.compile("/v1/collection/getmeta/pub_slug/([^/]+)/order/order");
    private static final Pattern VOLUMES = Pattern.compile("/v1/content/titlevolumes/title_id/([^/]+)");

    @Override
    public JSONObject answer(ApiServer server, String path, String query) throws Exception {
        Matcher m;
        if ((m = ORDER.matcher(path)).matches()) {
            if (!m.group(1).equals("sandesh-epaper")) {
                return ApiServer.fail("no collection " + m.group(1));
            }
            return ApiServer.ok(sections(new JSONArray(server.text("epaper/titles.json"))));
        }
        if ((m = VOLUMES.matcher(path)).matches()) {
            JSONObject title = title(server, m.group(1));
            return title != null ? ApiServer.ok(title.getJSONArray("volumes")) : ApiServer.fail("no title " + m.group(1));
        }
        if (path.equals("/v2/whitelabel/subscribe/")) {
            // The posted title's own topic.
            String titleId = ViewerExtrasRoutes.form(query, "title_id");
            return title(server, titleId) != null
                    ? ApiServer.ok(new JSONObject().put("topic_arn", "arn:aws:sns:local:000000000000:sandesh-epaper-" + titleId))
                    : ApiServer.fail("no title " + titleId);
        }
        return null;
    }

    /** The title of that id in data/epaper/titles.json, or null. */
    private static JSONObject title(ApiServer server, String titleId) throws Exception {
        JSONArray titles = new JSONArray(server.text("epaper/titles.json"));
        for (int i = 0; i < titles.length(); i++) {
            if (titles.getJSONObject(i).getString("title_id").equals(titleId)) {
                return titles.getJSONObject(i);
            }
        }
        return null;
    }

    /** Sections in order of first appearance, each title listed with its latest issue; a title with a subsection goes there. */
    private static JSONArray sections(JSONArray titles) throws Exception {
        JSONArray sections = new JSONArray();
        for (int i = 0; i < titles.length(); i++) {
            JSONObject title = titles.getJSONObject(i);
            JSONObject entry = new JSONObject(title.toString());
            entry.remove("volumes");
            entry.remove("section");
            entry.remove("subsection");
            JSONObject latest = title.getJSONArray("volumes").getJSONObject(0);
            for (java.util.Iterator<String> keys = latest.keys(); keys.hasNext(); ) {
                String key = keys.next();
                entry.put(key, latest.get(key));
            }
            JSONObject section = named(sections, title.getString("section"));
            if (title.has("subsection")) {
                if (!section.has("subsections")) {
                    section.put("subsections", new JSONArray());
                }
                section = named(section.getJSONArray("subsections"), title.getString("subsection"));
            }
            section.getJSONArray("titles").put(entry);
        }
        return sections;
    }

    private static JSONObject named(JSONArray list, String name) throws Exception {
        for (int i = 0; i < list.length(); i++) {
            if (list.getJSONObject(i).getString("name").equals(name)) {
                return list.getJSONObject(i);
            }
        }
        JSONObject section = new JSONObject().put("name", name).put("titles", new JSONArray());
        list.put(section);
        return section;
    }
}
