/*
 * Wraps one named preferences file with typed save and get pairs; each save commits its own edit.
 */
package com.wa.sdk.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes one SharedPreferences file of the app.
 */
public class WASharedPrefHelper {

    private final SharedPreferences mPreferences;

    private WASharedPrefHelper(SharedPreferences preferences) {
        mPreferences = preferences;
    }

    public static WASharedPrefHelper newInstance(Context context, String name) {
        // MODE_PRIVATE keeps the file to this app; helpers made with the same name read and write
        // the same file.
        return new WASharedPrefHelper(context.getSharedPreferences(name, Context.MODE_PRIVATE));
    }

    public void saveBoolean(String key, boolean value) {
        // apply updates memory at once, so a get right after sees the value, and writes to disk in
        // the background without reporting failure.
        mPreferences.edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return mPreferences.getBoolean(key, defaultValue);
    }

    public void saveInt(String key, int value) {
        mPreferences.edit().putInt(key, value).apply();
    }

    public int getInt(String key, int defaultValue) {
        return mPreferences.getInt(key, defaultValue);
    }

    public void saveString(String key, String value) {
        mPreferences.edit().putString(key, value).apply();
    }

    public String getString(String key, String defaultValue) {
        return mPreferences.getString(key, defaultValue);
    }
}
