/*
 * Reads and writes typed values in one private SharedPreferences file through a single shared
 * instance. Each call looks the file up through BaseApplication, so none works before its onCreate
 * has set the instance. Writes use apply: a read right after sees the new value at once, while the
 * save to disk happens in the background.
 */
package com.base.lib.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.base.lib.BaseApplication;

/**
 * The app's settings (token, current user, flags) in one SharedPreferences file.
 */
public final class PreferencesTools {
    private static final String NAME = "base_preferences";
    private static final PreferencesTools instance = new PreferencesTools();

    private PreferencesTools() {
    }

    public static PreferencesTools getInstance() {
        return instance;
    }

    /**
     * Looked up on every call rather than kept; the platform hands back the same object for the
     * same file name.
     */
    private static SharedPreferences preferences() {
        return BaseApplication.getInstance().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /** A missing key reads as "". */
    public String getString(String key) {
        return preferences().getString(key, "");
    }

    public void putString(String key, String value) {
        preferences().edit().putString(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return preferences().getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        preferences().edit().putInt(key, value).apply();
    }

    public long getLong(String key, long defValue) {
        return preferences().getLong(key, defValue);
    }

    public void putLong(String key, long value) {
        preferences().edit().putLong(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences().getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        preferences().edit().putBoolean(key, value).apply();
    }
}
