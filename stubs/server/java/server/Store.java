package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

/**
 * The stand-in backend's in-memory store: the seed file's kinds (JSON objects whose fields are the app's
 * model field names; amounts in cents), plus users, sessions, SMS codes, and orders (seeded ones first).
 * A seed string "@+30d" / "@-2d" becomes the date-time that many days from the load.
 */
final class Store {

    static final SimpleDateFormat TIME = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    static final SecureRandom RANDOM = new SecureRandom();

    final JsonObject seed;
    final Map<String, JsonObject> users = new HashMap<>();
    final Map<String, String> sessions = new HashMap<>();
    final Map<String, String[]> smsCodes = new HashMap<>();
    final JsonArray orders = new JsonArray();
    private long nextId = 90000;

    private Store(JsonObject seed) {
        this.seed = seed;
        for (JsonObject u : list("users")) users.put(u.get("phone").getAsString(), u);
        for (JsonObject o : list("orders")) orders.add(o);
    }

    static Store load(String file) throws IOException {
        String text = new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8);
        JsonObject seed = JsonParser.parseString(text).getAsJsonObject();
        resolveDates(seed);
        Main.LOG.info("seed loaded from " + file);
        return new Store(seed);
    }

    private static void resolveDates(JsonElement e) {
        if (e.isJsonObject()) {
            for (Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
                JsonElement v = en.getValue();
                if (v.isJsonPrimitive() && v.getAsJsonPrimitive().isString() && v.getAsString().matches("@[+-]\\d+d")) {
                    int days = Integer.parseInt(v.getAsString().replaceAll("[@d+]", ""));
                    en.setValue(new JsonPrimitive(time(System.currentTimeMillis() + days * 86400000L)));
                } else {
                    resolveDates(v);
                }
            }
        } else if (e.isJsonArray()) {
            for (JsonElement v : e.getAsJsonArray()) resolveDates(v);
        }
    }

    static String time(long millis) {
        synchronized (TIME) {
            return TIME.format(new Date(millis));
        }
    }

    static String now() {
        return time(System.currentTimeMillis());
    }

    static long millis(String time) {
        try {
            synchronized (TIME) {
                return TIME.parse(time).getTime();
            }
        } catch (Exception e) {
            return 0;
        }
    }

    String newId() {
        return String.valueOf(++nextId);
    }

    static String hex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
    }

    /** The seed array of a kind, as live objects. */
    List<JsonObject> list(String kind) {
        List<JsonObject> out = new ArrayList<>();
        JsonElement a = seed.get(kind);
        if (a != null && a.isJsonArray()) for (JsonElement e : a.getAsJsonArray()) out.add(e.getAsJsonObject());
        return out;
    }

    void add(String kind, JsonObject o) {
        if (!seed.has(kind)) seed.add(kind, new JsonArray());
        seed.getAsJsonArray(kind).add(o);
    }

    JsonObject find(String kind, String field, String value) {
        for (JsonObject o : list(kind)) if (value.equals(str(o, field))) return o;
        return null;
    }

    /** The caller's user, from the x-auth-token header: 1007 without a token, 1070 for an unknown one. */
    JsonObject user(Main.Req r) {
        if (r.token == null || r.token.isEmpty()) throw new Main.Fail(1007, "请先登录");
        String phone = sessions.get(r.token);
        if (phone == null) throw new Main.Fail(1070, "登录已失效，请重新登录");
        return users.get(phone);
    }

    static String str(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static double num(JsonObject o, String field) {
        String v = str(o, field);
        try {
            return v.isEmpty() ? 0 : Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static boolean has(JsonObject o, String arrayField, String value) {
        JsonElement a = o.get(arrayField);
        if (a == null || !a.isJsonArray()) return false;
        for (JsonElement e : a.getAsJsonArray()) if (e.getAsString().equals(value)) return true;
        return false;
    }

    /** Great-circle distance in metres. */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double r = Math.PI / 180;
        double a = Math.pow(Math.sin((lat2 - lat1) * r / 2), 2)
                + Math.cos(lat1 * r) * Math.cos(lat2 * r) * Math.pow(Math.sin((lng2 - lng1) * r / 2), 2);
        return Math.round(2 * 6371000 * Math.asin(Math.sqrt(a)));
    }
}
