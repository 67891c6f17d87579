package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for MMKV (com.tencent.mmkv.MMKV): only the members this app calls. MMKV's native code can't load
 * on the JVM, so the same calls are backed by a SharedPreferences file; writes are committed at once.
 */
public final class MMKV {

    private static Context sContext;
    private static MMKV sDefault;

    private final SharedPreferences mPreferences;

    private MMKV(SharedPreferences preferences) {
        mPreferences = preferences;
    }

    public static String initialize(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        sDefault = null;
        return sContext.getFilesDir().getAbsolutePath() + "/mmkv";
    }

    public static synchronized MMKV defaultMMKV() {
        if (sContext == null) {
            throw new IllegalStateException("You should Call MMKV.initialize() first.");
        }
        if (sDefault == null) {
            sDefault = new MMKV(sContext.getSharedPreferences("mmkv.default", Context.MODE_PRIVATE));
        }
        return sDefault;
    }

    public String getString(String key, String defValue) {
        return mPreferences.getString(key, defValue);
    }

    /**
     * Real MMKV is itself the Editor and returns this; here the result is a SharedPreferences
     * editor that is already committed, so later puts on it wait for another commit.
     */
    public SharedPreferences.Editor putString(String key, String value) {
        SharedPreferences.Editor editor = mPreferences.edit().putString(key, value);
        editor.commit();
        return editor;
    }

    public SharedPreferences.Editor putBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = mPreferences.edit().putBoolean(key, value);
        editor.commit();
        return editor;
    }

    public SharedPreferences.Editor clear() {
        SharedPreferences.Editor editor = mPreferences.edit().clear();
        editor.commit();
        return editor;
    }
}
