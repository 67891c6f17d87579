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

/**
 * Singleton over SharedPreferences. Most methods open the file named by cacheName on each call.
 * The *File methods take the file name explicitly and ignore cacheName.
 */
public class PrefsStore {
    private static PrefsStore instance;

    private PrefsStore() {
    }

    public static PrefsStore getInstance() {
        if (instance == null) instance = new PrefsStore();
        return instance;
    }

    private String cacheName = "SYSTEM_CACHE";

    /**
     * A null or empty name is ignored and the current file stays in use. A new name redirects
     * later calls only; values already stored are not moved.
     */
    public void setCacheName(String sCacheName) {
        if (TextUtils.isEmpty(sCacheName)) {
            return;
        }

        this.cacheName = sCacheName;
    }

    /**
     * Removes every key in the current cache file only. commit() writes synchronously on the
     * calling thread.
     */
    public void clearAll() {
        SharedPreferences sp = AppApplication.getInstance().getSharedPreferences(cacheName, Activity.MODE_PRIVATE);
        Editor edit = sp.edit();
        edit.clear();
        edit.commit();
    }

    /**
     * The key is kept with an empty string rather than removed. getString2 then returns "" and
     * getObject returns null.
     */
    public void clearValue(final String key) {
        Context context = AppApplication.getInstance();
        SharedPreferences sp = context.getSharedPreferences(cacheName, Activity.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString(key, "");
        edit.commit();
    }

    public void clearFile(String fileName) {
        SharedPreferences sp = AppApplication.getInstance().getSharedPreferences(fileName, Activity.MODE_PRIVATE);
        Editor edit = sp.edit();
        edit.clear();
        edit.commit();
    }

    /**
     * The second argument names the preferences file and the first is the key read from it. This
     * is the reverse of what the parameter names say. Returns "" when absent.
     */
    public String getStringFromFile(String fileName, String key) {
        SharedPreferences sp = AppApplication.getInstance().getSharedPreferences(key, Activity.MODE_PRIVATE);
        String jsonObject_History = sp.getString(fileName, "");
        return jsonObject_History;

    }

    /**
     * Returns "" when the key is absent, never null.
     */
    public String getString2(String key) {
        Context context = AppApplication.getInstance();
        SharedPreferences sp = context.getSharedPreferences(cacheName, Activity.MODE_PRIVATE);
        String jsonObject_History = sp.getString(key, "");
        return jsonObject_History;
    }

    public int getInt2(String key, int def) {
        Context context = AppApplication.getInstance();
        SharedPreferences sp = context.getSharedPreferences(cacheName, Activity.MODE_PRIVATE);
        int jsonObject_History = sp.getInt(key, def);
        return jsonObject_History;
    }


    public boolean getBoolean2(String key, boolean def) {
        Context context = AppApplication.getInstance();
        SharedPreferences sp = context.getSharedPreferences(cacheName, Activity.MODE_PRIVATE);
        boolean jsonObject_History = sp.getBoolean(key, def);
        return jsonObject_History;
    }

    /**
     * Returns true only when serialisation succeeded. On failure nothing is put and the previous
     * value stays. apply() is asynchronous, so true does not mean the value is on disk yet.
     */
    public <K, V> boolean putMap(final String key, Map<K, V> map) {
        Context context = AppApplication.getInstance();
        SharedPreferences sp = context.getSharedPreferences(cacheName, Activity.MODE_PRIVATE);
        boolean ret = false;
        Editor editor = sp.edit();
        try {
            String jsonObject_History = new Gson().toJson(map);
            editor.putString(key, jsonObject_History);
            ret = true;
        } catch (Exception e) {
            ret = false;
            e.printStackTrace();
        }
        editor.apply();
        return ret;
    }

    /**
     * If serialisation throws, "" is stored and overwrites any earlier value. A later getObject
     * then returns null.
     */
    public <T> void putObject(final String key, T value) {
        String jsonObject_History = "";
        try {
            jsonObject_History = JsonUtils.toJson(value);
        } catch (Exception e) {
            jsonObject_History = "";
            e.printStackTrace();
        }

        Context context = AppApplication.getInstance();
        SharedPreferences sp = context.getSharedPreferences(cacheName, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, jsonObject_History);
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
     * Arguments are value, key, file. commit() blocks until written.
     */
    public void putStringToFile(String value, String key, String fileName) {
        SharedPreferences sp = AppApplication.getInstance().getSharedPreferences(fileName, Activity.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * Null when the key is missing, holds "", or fails to parse.
     */
    public <T> T getObject(final String key, Class<T> classOfT) {
        Context context = AppApplication.getInstance();
        SharedPreferences sp = context.getSharedPreferences(cacheName, Activity.MODE_PRIVATE);
        String jsonObject_History = sp.getString(key, "");
        T obj = null;
        if (!TextUtils.isEmpty(jsonObject_History))

            try {
                obj = JsonUtils.fromJson(jsonObject_History, classOfT);
            } catch (Exception e) {
                obj = null;
                e.printStackTrace();
            }
        return obj;

    }

    /**
     * The result always has exactly one entry, under "recognizeUserMap", whatever key was read.
     * Parse errors are not caught here and reach the caller.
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
