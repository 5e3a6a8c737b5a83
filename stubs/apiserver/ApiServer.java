// Stand-in for the publisher's API server (outside code that can't be had): a small local server
// that answers the endpoints the app calls from the data set in stubs/apiserver/data, computing each
// answer from the request (filter by category, page, search, by id). It listens on 127.0.0.1:443
// (TLS, key pair from tools/certs.sh) and :80; a hosts file points the app's API hosts here.
package apiserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class ApiServer implements HttpHandler {

    private static final Pattern CONFIG = Pattern.compile("/v3/post/getconfigbyapp/(?:package|app_id)/([^/]+)/.*?version/([^/]+).*");
    private static final Pattern POSTS = Pattern.compile(
            "/v1/post/getpostsbywebsite/website_key/[^/]+/category/([^/]+)/page/(\\d+)/record/(\\d+).*");
    private static final Pattern POST_BY_ID = Pattern.compile("/v1/post/getpostbyid/(post_id|guid)/([^/]+).*");
    private static final Pattern SEARCH = Pattern.compile(
            "/v1/post/searchpostsbywebsite/website_key/[^/]+/keyword/([^/]+)/page/(\\d+)/record/(\\d+).*");
    private static final Pattern SUGGEST = Pattern.compile("/v1/post/suggestkeywordbywebsite/website_key/[^/]+/keyword/([^/]+).*");

    private final File dataDir;

    ApiServer(File dataDir) {
        this.dataDir = dataDir;
    }

    public static void main(String[] args) throws Exception {
        ApiServer handler = new ApiServer(new File(args.length > 0 ? args[0] : "stubs/apiserver/data"));
        String keyStore = args.length > 1 ? args[1] : "target/api-keystore.p12";

        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(keyStore)) {
            ks.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, "changeit".toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.createContext("/", handler);
        https.start();
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        http.createContext("/", handler);
        http.start();
        System.out.println("API stand-in listening on 127.0.0.1:443 and :80");
    }

    /** The JSON endpoints of one area of the app, beside the core ones below. */
    interface Routes {
        /** The answer to a GET or POST of path (query: the raw query string or null), or null if not this area's. */
        JSONObject answer(ApiServer server, String path, String query) throws Exception;
    }

    /** Each area's endpoints, tried in turn after the core ones. */
    private static final Routes[] AREAS = {new EpaperRoutes(), new MediaRoutes(), new NewsRoutes(), new SearchRoutes(), new ViewerExtrasRoutes(), new ViewerRoutes()};

    @Override
    public void handle(HttpExchange exchange) {
        try {
            String path = URLDecoder.decode(exchange.getRequestURI().getRawPath(), "UTF-8");
            // Binary resources the answers point at (fonts, images, documents) live in data/files, as do
            // the page PDFs of the viewer's page store (/<volId>/<key>-combined.pdf; a listed issue's are computed).
            File file = new File(new File(dataDir, "files"), path.startsWith("/files/") ? path.substring("/files/".length()) : path);
            if (path.startsWith("/files/") || path.endsWith(".pdf")) {
                boolean found = file.isFile() && file.getCanonicalPath().startsWith(dataDir.getCanonicalPath());
                byte[] body = found ? Files.readAllBytes(file.toPath()) : ViewerRoutes.pagePdf(this, path);
                exchange.sendResponseHeaders(body != null ? 200 : 404, body != null ? body.length : -1);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body != null ? body : new byte[0]);
                }
                return;
            }
            // A form POST hands its body to the routes as the query.
            String query = "POST".equals(exchange.getRequestMethod()) ? new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8) : exchange.getRequestURI().getRawQuery();
            JSONObject answer = answer(path);
            for (int i = 0; answer == null && i < AREAS.length; i++) {
                answer = AREAS[i].answer(this, path, query);
            }
            byte[] body = (answer == null ? fail("unknown endpoint " + path) : answer).toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        } catch (Exception e) {
            e.printStackTrace();
            exchange.close();
        }
    }

    JSONObject answer(String path) throws Exception {
        Matcher m;
        if ((m = CONFIG.matcher(path)).matches()) {
            JSONObject app = read("apps.json").optJSONObject(m.group(1));
            if (app == null) {
                return fail("no app " + m.group(1));
            }
            if (compareVersions(m.group(2), app.getString("min_version")) < 0) {
                JSONObject answer = fail("Version " + m.group(2) + " is no longer supported: please update the app.");
                answer.getJSONObject("error").put("code", 1204);
                return answer;
            }
            return ok(read(app.getString("config")));
        }
        if (path.startsWith("/v1/post/getcategoriesbywebsite/")) {
            return ok(new JSONArray(text("categories.json")));
        }
        if ((m = POSTS.matcher(path)).matches()) {
            return ok(page(postsWhere(m.group(1), null), Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3))));
        }
        if ((m = SEARCH.matcher(path)).matches()) {
            // SearchActivity reads data.posts.
            return ok(new JSONObject().put("posts",
                    page(postsWhere(null, m.group(1)), Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3)))));
        }
        if ((m = POST_BY_ID.matcher(path)).matches()) {
            String key = m.group(1).equals("guid") ? "guid" : "post_id";
            JSONArray posts = new JSONArray(text("posts.json"));
            for (int i = 0; i < posts.length(); i++) {
                if (posts.getJSONObject(i).optString(key).equals(m.group(2))) {
                    return ok(posts.getJSONObject(i));
                }
            }
            return fail("no post " + m.group(2));
        }
        if ((m = SUGGEST.matcher(path)).matches()) {
            JSONArray words = new JSONArray();
            JSONArray posts = postsWhere(null, m.group(1));
            for (int i = 0; i < posts.length() && words.length() < 10; i++) {
                words.put(new JSONObject().put("post_title", posts.getJSONObject(i).getString("post_title")));
            }
            return ok(words);
        }
        return null;
    }

    /** Posts of a category (null: any) whose title or content holds the keyword (null: any), newest first as stored. */
    JSONArray postsWhere(String categoryId, String keyword) throws Exception {
        JSONArray posts = new JSONArray(text("posts.json"));
        JSONArray result = new JSONArray();
        for (int i = 0; i < posts.length(); i++) {
            JSONObject post = posts.getJSONObject(i);
            boolean inCategory = categoryId == null;
            JSONArray cats = post.optJSONArray("post_category");
            for (int c = 0; cats != null && c < cats.length(); c++) {
                inCategory |= cats.getJSONObject(c).optString("category_id").equals(categoryId);
            }
            String text = (post.optString("post_title") + " " + post.optString("post_content")).toLowerCase(Locale.ROOT);
            if (inCategory && (keyword == null || text.contains(keyword.toLowerCase(Locale.ROOT)))) {
                result.put(post);
            }
        }
        return result;
    }

    /** Compares dotted version numbers part by part ("1.10" is above "1.9"). */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? Integer.parseInt(x[i]) : 0, q = i < y.length ? Integer.parseInt(y[i]) : 0;
            if (p != q) {
                return p < q ? -1 : 1;
            }
        }
        return 0;
    }

    static JSONArray page(JSONArray all, int page, int record) throws Exception {
        JSONArray result = new JSONArray();
        for (int i = (page - 1) * record; i >= 0 && i < all.length() && i < page * record; i++) {
            result.put(all.get(i));
        }
        return result;
    }

    JSONObject read(String name) throws Exception {
        return new JSONObject(text(name));
    }

    String text(String name) throws Exception {
        return new String(Files.readAllBytes(new File(dataDir, name).toPath()), StandardCharsets.UTF_8);
    }

    static JSONObject ok(Object data) throws Exception {
        return new JSONObject().put("status", true).put("data", data);
    }

    static JSONObject fail(String message) throws Exception {
        return new JSONObject().put("status", false).put("error", new JSONObject().put("code", 404).put("message", message));
    }
}
