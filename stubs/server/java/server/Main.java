package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

/**
 * Stand-in for the app's backend: the JDK's HTTP server with Gson, serving the
 * paths of com.hy.check.http.model.GlobalMethod in the HttpData envelope, every answer computed from the
 * request and an in-memory store seeded from stubs/server/seed.json. Not the real service.
 * Run alone: java -cp ... server.Main [port] [seed file]; tests: Main.start(0) / Main.stop().
 */
public final class Main {

    static final Logger LOG = Logger.getLogger("server");
    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private static HttpServer server;
    private static Store store;
    private static final List<Route> ROUTES = new ArrayList<>();

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        if (args.length > 1) System.setProperty("server.seed", args[1]);
        System.out.println(start(port));
    }

    /** Starts the server on the port (0 = a free one) and returns its base URL, ending with '/'. */
    public static synchronized String start(int port) throws IOException {
        if (server != null) stop();
        store = Store.load(System.getProperty("server.seed", "stubs/server/seed.json"));
        ROUTES.clear();
        CatalogRoutes.register(store);
        AccountRoutes.register(store);
        OrderRoutes.register(store);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", Main::handle);
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        LOG.info("backend stand-in listening at " + base);
        return base;
    }

    public static synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    interface Handler {
        Object handle(Req r);
    }

    /** A path pattern: GlobalMethod values, with "{}" for one path segment (an id). */
    static final class Route {
        final String method;
        final String[] parts;
        final Handler handler;

        Route(String method, String pattern, Handler handler) {
            this.method = method;
            this.parts = trim(pattern).split("/");
            this.handler = handler;
        }

        List<String> match(String method, String[] path) {
            if (this.method != null && !this.method.equals(method)) return null;
            if (path.length != parts.length) return null;
            List<String> ids = new ArrayList<>();
            for (int i = 0; i < parts.length; i++) {
                if (parts[i].equals("{}")) {
                    if (path[i].isEmpty()) return null;
                    ids.add(path[i]);
                } else if (!parts[i].equals(path[i])) {
                    return null;
                }
            }
            return ids;
        }
    }

    /** Any method. */
    static void route(String pattern, Handler h) {
        ROUTES.add(new Route(null, pattern, h));
    }

    static void route(String method, String pattern, Handler h) {
        ROUTES.add(new Route(method, pattern, h));
    }

    static String trim(String path) {
        while (path.startsWith("/")) path = path.substring(1);
        while (path.endsWith("/")) path = path.substring(0, path.length() - 1);
        return path;
    }

    /** One request: method, path ids, parameters (query and JSON body merged), the caller's session. */
    static final class Req {
        String method;
        String path;
        List<String> ids;
        JsonObject params = new JsonObject();
        String token;
        HttpExchange exchange;

        String id(int i) {
            return ids.get(i);
        }

        String str(String... keys) {
            for (String k : keys) {
                JsonElement e = params.get(k);
                if (e != null && !e.isJsonNull()) {
                    String s = e.isJsonPrimitive() ? e.getAsString() : e.toString();
                    if (!s.isEmpty()) return s;
                }
            }
            return "";
        }

        double num(String key) {
            String s = str(key);
            try {
                return s.isEmpty() ? 0 : Double.parseDouble(s);
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        String header(String name) {
            String v = exchange.getRequestHeaders().getFirst(name);
            return v == null ? "" : v;
        }
    }

    /** An answer that is not code 1. */
    static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    static Fail fail(String message) {
        return new Fail(0, message);
    }

    /** HttpData with a result. */
    static JsonObject ok(Object result) {
        JsonObject o = envelope(1, "成功");
        o.add("result", GSON.toJsonTree(result));
        return o;
    }

    /** HttpListData: the page's list and the total beside code and message. */
    static JsonObject okList(Page page) {
        JsonObject o = envelope(1, "成功");
        o.add("list", GSON.toJsonTree(page.list));
        o.addProperty("total", page.total);
        return o;
    }

    static JsonObject envelope(int code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        o.addProperty("success", code == 1);
        return o;
    }

    /** A page of a list (pageNum from 1) with the list's total. */
    static final class Page {
        List<?> list;
        int total;

        Page(List<?> all, Req r) {
            int num = (int) Math.max(1, Math.max(r.num("pageNum"), r.num("page")));
            int size = (int) r.num("pageSize");
            if (size <= 0) size = 10;
            total = all.size();
            int from = Math.min(total, (num - 1) * size);
            list = new ArrayList<>(all.subList(from, Math.min(total, from + size)));
        }

        /** For results that carry list and total inside result (CommonListModel). */
        JsonObject asResult(String listKey) {
            JsonObject o = new JsonObject();
            o.add(listKey, GSON.toJsonTree(list));
            o.addProperty("total", total);
            return o;
        }
    }

    private static void handle(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.exchange = ex;
        r.method = ex.getRequestMethod();
        r.path = trim(ex.getRequestURI().getPath());
        r.token = ex.getRequestHeaders().getFirst("x-auth-token");
        int status = 200;
        Object reply;
        try {
            readParams(ex, r);
            reply = dispatch(r);
            if (reply == null) {
                status = 404;
                reply = envelope(404, "接口不存在: " + r.method + " " + r.path);
            }
        } catch (Fail f) {
            reply = envelope(f.code, f.getMessage());
        } catch (RuntimeException e) {
            LOG.warning(r.method + " " + r.path + " failed: " + e);
            status = 500;
            reply = envelope(500, "服务器错误: " + e.getMessage());
        }
        byte[] out;
        String type = "application/json; charset=utf-8";
        if (reply instanceof Raw) {
            out = ((Raw) reply).bytes;
            type = ((Raw) reply).type;
        } else {
            out = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
        }
        LOG.info(r.method + " /" + r.path + " " + r.params + " -> " + (reply instanceof JsonObject ? ((JsonObject) reply).get("code") : type));
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static Object dispatch(Req r) {
        String[] path = r.path.split("/");
        synchronized (store) {
            for (Route route : ROUTES) {
                List<String> ids = route.match(r.method, path);
                if (ids != null) {
                    r.ids = ids;
                    return route.handler.handle(r);
                }
            }
        }
        return null;
    }

    /** A non-JSON answer (agreement pages). */
    static final class Raw {
        final String type;
        final byte[] bytes;

        Raw(String type, byte[] bytes) {
            this.type = type;
            this.bytes = bytes;
        }
    }

    private static void readParams(HttpExchange ex, Req r) throws IOException {
        String q = ex.getRequestURI().getRawQuery();
        if (q != null) {
            for (String pair : q.split("&")) {
                if (pair.isEmpty()) continue;
                int i = pair.indexOf('=');
                String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8");
                String v = i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8");
                r.params.addProperty(k, v);
            }
        }
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        try (InputStream in = ex.getRequestBody()) {
            byte[] b = new byte[8192];
            for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
        }
        String text = buf.toString(StandardCharsets.UTF_8).trim();
        if (text.startsWith("{")) {
            JsonObject body = JsonParser.parseString(text).getAsJsonObject();
            for (String k : body.keySet()) r.params.add(k, body.get(k));
        }
    }
}
