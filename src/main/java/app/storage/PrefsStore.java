/*
 * Reads and writes app settings in Android SharedPreferences, one preferences file per name. Most
 * methods use the file named by cacheName, while the methods named with File take an explicit file
 * name. Objects and maps are stored as JSON strings, written through JsonUtils or Gson, and read
 * back by getObject and getMap. Writes through the put methods use apply, which returns before the
 * disk write ends. The clear methods and putStringToFile use commit, which writes before
 * returning.
 */
package app.storage;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import com.hy.check.app.AppApplication;

import app.common.util.JsonUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParser;

import java.util.HashMap;
import java.util.Map;

public class PrefsStore {
    private static PrefsStore instance;

    private PrefsStore() {
    }

    public static PrefsStore getInstance() {
        if (instance == null) instance = new PrefsStore();
        return instance;
    }

    /**
     * Name of the preferences file used by every method that takes no file name.
     */
    private String cacheName = "SYSTEM_CACHE";

    /**
     * Null or empty names are ignored, so the previous file stays in use. The instance is shared,
     * so a change here redirects all later calls from every caller.
     */
    public void setCacheName(String sCacheName) {
        if (TextUtils.isEmpty(sCacheName)) {
            return;
        }

        this.cacheName = sCacheName;
    }

    public void clearAll() {
        SharedPreferences sp = AppApplication.getInstance().getSharedPreferences(cacheName, Activity.MODE_PRIVATE);
        Editor edit = sp.edit();
        edit.clear();
        edit.commit();
    }

    /**
     * The key is kept with an empty string rather than removed. getString then returns "" and
     * getObject returns null.
     */
    public void clearValue(final String key) {
        Context context = AppApplication.getInstance();
        SharedPreferences sp = context.getSharedPreferences(cacheName, Activity.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString(key, "");
        // commit writes synchronously, so the empty value is on disk when this method returns.
        edit.commit();
    }

    public void clearFile(String fileName) {
        SharedPreferences sp = AppApplication.getInstance().getSharedPreferences(fileName, Activity.MODE_PRIVATE);
        Editor edit = sp.edit();
        edit.clear();
        edit.commit();
    }

    /**
     * The first argument is the key, the second names the preferences file. Returns "" when absent.
     */
    public String getStringFromFile(String key, String fileName) {
        SharedPreferences sp = AppApplication.getInstance().getSharedPreferences(fileName, Activity.MODE_PRIVATE);
        return sp.getString(key, "");

    }

    /**
     * A missing key gives "", so a missing key and one blanked by clearValue read the same.
     */
    public String getString(String key) {
        Context context = AppApplication.getInstance();
        SharedPreferences sp = context.getSharedPreferences(cacheName, Activity.MODE_PRIVATE);
        return sp.getString(key, "");
    }

    public int getInt(String key, int def) {
        Context context = AppApplication.getInstance();
        SharedPreferences sp = context.getSharedPreferences(cacheName, Activity.MODE_PRIVATE);
        return sp.getInt(key, def);
    }


    public boolean getBoolean(String key, boolean def) {
        Context context = AppApplication.getInstance();
        SharedPreferences sp = context.getSharedPreferences(cacheName, Activity.MODE_PRIVATE);
        return sp.getBoolean(key, def);
    }

    /**
     * Returns false only when Gson serialization throws. In that case nothing is put, but apply
     * still runs and the key keeps its old value.
     */
    public <K, V> boolean putMap(final String key, Map<K, V> map) {
        Context context = AppApplication.getInstance();
        SharedPreferences sp = context.getSharedPreferences(cacheName, Activity.MODE_PRIVATE);
        boolean ret = false;
        Editor editor = sp.edit();
        try {
            String json = new Gson().toJson(map);
            editor.putString(key, json);
            ret = true;
        } catch (Exception e) {
            ret = false;
            e.printStackTrace();
        }
        editor.apply();
        return ret;
    }

    /**
     * If serialization throws, "" is stored instead, so a later getObject for this key returns
     * null.
     */
    public <T> void putObject(final String key, T value) {
        String json = "";
        try {
            json = JsonUtils.toJson(value);
        } catch (Exception e) {
            json = "";
            e.printStackTrace();
        }

        Context context = AppApplication.getInstance();
        SharedPreferences sp = context.getSharedPreferences(cacheName, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, json);
        editor.apply();
    }

    public void putInt(final String key, int value) {
        Context context = AppApplication.getInstance();
        SharedPreferences sp = context.getSharedPreferences(cacheName, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public void putString(final String key, String value) {
        Context context = AppApplication.getInstance();
        SharedPreferences sp = context.getSharedPreferences(cacheName, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, value);
        editor.apply();
    }

    public void putBoolean(final String key, boolean value) {
        Context context = AppApplication.getInstance();
        SharedPreferences sp = context.getSharedPreferences(cacheName, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    /**
     * The arguments come in the order value, key, file name, which differs from getStringFromFile,
     * where the key comes first.
     */
    public void putStringToFile(String value, String key, String fileName) {
        SharedPreferences sp = AppApplication.getInstance().getSharedPreferences(fileName, Activity.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * Returns null when the key is missing, holds "", or fails to parse. A parse failure is
     * printed and not rethrown.
     */
    public <T> T getObject(final String key, Class<T> classOfT) {
        Context context = AppApplication.getInstance();
        SharedPreferences sp = context.getSharedPreferences(cacheName, Activity.MODE_PRIVATE);
        String json = sp.getString(key, "");
        T value = null;
        // With no braces, this condition guards only the try block below; when it is false, value
        // stays null.
        if (!TextUtils.isEmpty(json))

            try {
                value = JsonUtils.fromJson(json, classOfT);
            } catch (Exception e) {
                value = null;
                e.printStackTrace();
            }
        return value;

    }

    /**
     * The whole stored JSON object is converted into one V and put under the fixed key
     * "recognizeUserMap", so the result always has exactly one entry. A missing key gives "",
     * which is not a JSON object, so getAsJsonObject throws.
     */
    public <V> HashMap<String, V> getMap(String key, Class<V> valueType) {
        Context context = AppApplication.getInstance();
        SharedPreferences sp = context.getSharedPreferences(cacheName, Activity.MODE_PRIVATE);
        final String res = sp.getString(key, "");

        HashMap<String, V> map = new HashMap<>();
        map.put("recognizeUserMap", new Gson().fromJson(new JsonParser().parse(res).getAsJsonObject(), valueType));
        return map;
    }
}
