/*
 * Wraps one private SharedPreferences file opened through the application context. Reads go to the
 * preferences directly with fixed defaults, while every write or removal goes through one shared
 * editor and is applied asynchronously.
 */
package com.garvevik.mtools.core.sharedprefs

import android.content.Context
import android.content.SharedPreferences

class SharedPrefsHelper(context: Context, sharedPrefsFileName: String) {

    private val appContext: Context = context.applicationContext
    private val sharedPreferences: SharedPreferences = appContext.getSharedPreferences(sharedPrefsFileName, Context.MODE_PRIVATE)
    /**
     * Created once and reused, so edits from one call and the apply of a later call go through the
     * same editor.
     */
    private val editor: SharedPreferences.Editor = sharedPreferences.edit()

    fun clear() {
        editor.clear().apply()
    }

    fun remove(key: String) {
        editor.remove(key).apply()
    }

    fun getBoolean(key: String): Boolean {
        // Absent keys read as false.
        return sharedPreferences.getBoolean(key, false)
    }

    fun getInt(key: String): Int {
        // Absent keys read as -1, the same as a stored -1, so callers that must tell them apart
        // check contains first.
        return sharedPreferences.getInt(key, -1)
    }

    fun getString(key: String, defaultValue: String?): String? {
        return sharedPreferences.getString(key, defaultValue)
    }

    operator fun contains(key: String): Boolean {
        return sharedPreferences.contains(key)
    }

    fun putBoolean(key: String, value: Boolean) {
        editor.putBoolean(key, value)
        editor.apply()
    }

    fun putInt(key: String, value: Int) {
        editor.putInt(key, value)
        editor.apply()
    }

    fun putString(key: String, value: String) {
        editor.putString(key, value)
        editor.apply()
    }

    companion object
}
