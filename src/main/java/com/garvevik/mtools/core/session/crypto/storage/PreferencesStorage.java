package com.garvevik.mtools.core.session.crypto.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class PreferencesStorage implements KeyValueStorage {

    private final SharedPreferences preferences;

    /**
     * @param context application Context for accessing the storage
     */
    public PreferencesStorage(Context context) {
        // Uses this fixed name when none is given, so every instance built this way shares one
        // preferences file.
        this(context, "com.mtools.authentication.storage");
    }

    /**
     *
     * @param context application context
     * @param preferencesName unique name for the SharedPreferences.
     */
    public PreferencesStorage(Context context, String preferencesName) {
        // TextUtils.isEmpty treats null like "", so both are rejected before any file is opened.
        if (TextUtils.isEmpty(preferencesName)) {
            throw new IllegalArgumentException("The SharedPreferences name is invalid.");
        }
        // Mode 0 is Context.MODE_PRIVATE, so only the calling app can read the file.
        final int modeMask = 0;
        preferences = context.getSharedPreferences(preferencesName, modeMask);
    }

    /**
     * Save a string value in the store based on the given key. If
     * the intent is to remove the value from the store, set value to null.
     *
     * @param key key to identify the value by.
     * @param value value to be saved in store.
     */
    @Override
    public void put(String key, String value) {
        // A null value removes the key rather than storing it.
        if (value == null) {
            preferences.edit().remove(key).apply();
        } else {
            // apply() updates the in-memory copy at once and writes to disk in the background, so
            // get() sees the value immediately.
            preferences.edit().putString(key, value).apply();
        }
    }

    /**
     * Retrieves a String value from the store based on the given key.
     * If the value does not exist, null will be returned.
     *
     * @param key key to identify the value.
     * @return value from the store identified by the key.
     */
    @Override
    public String get(String key) {
        // A missing key yields null; a key holding a non-String value makes getString throw
        // ClassCastException.
        if (!preferences.contains(key)) {
            return null;
        }
        return preferences.getString(key, null);
    }

    /**
     * Remove a key-value pair from the store.
     *
     * @param key the key to be removed.
     */
    @Override
    public void remove(String key) {
        preferences.edit().remove(key).apply();
    }
}
