/*
 * Wraps one shared Gson instance for turning objects into JSON and parsing JSON into objects or
 * typed lists.
 */
package app.common.util;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;

/**
 * JSON through Gson.
 */
public final class JsonUtils {

    private static final Gson GSON = new Gson();

    private JsonUtils() {
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }

    /**
     * A JSON array as a list of T; an empty list for empty or non-array text.
     */
    public static <T> ArrayList<T> parseList(String json, Class<T> clazz) {
        ArrayList<T> list = new ArrayList<>();
        if (json == null || json.trim().isEmpty()) {
            return list;
        }
        // Malformed text is not caught here, so the parser's exception reaches the caller; only
        // valid JSON that is not an array yields the empty list.
        JsonElement element = JsonParser.parseString(json);
        if (!element.isJsonArray()) {
            return list;
        }
        for (JsonElement item : element.getAsJsonArray()) {
            // Each array element is converted on its own to clazz.
            list.add(GSON.fromJson(item, clazz));
        }
        return list;
    }
}
