/*
 * Stores values as Gson JSON strings in one of two preference stores. The DataScope passed to each
 * call picks the store: user data or app-wide data. Removal and key checks go through the same
 * lookup.
 */
package com.garvevik.mtools.core.businesslayer.cache

import com.google.gson.Gson
import com.garvevik.mtools.core.sharedprefs.SharedPrefsHelper

class DataCache(
    private val userSharedPrefs: SharedPrefsHelper,
    private val appSharedPrefs: SharedPrefsHelper,
    val serializingGson: Gson
) {

    fun remove(key: String, dataScope: DataScope) {
        getPrefs(dataScope).remove(key)
    }

    fun getPrefs(dataScope: DataScope): SharedPrefsHelper = when (dataScope) {
        DataScope.USER_DATA -> userSharedPrefs
        DataScope.APP_DATA -> appSharedPrefs
    }

    fun hasKey(key: String, dataScope: DataScope): Boolean {
        return getPrefs(dataScope).contains(key)
    }

    /**
     * The data is serialized to JSON and stored as a string, so reading it back needs a Gson parse
     * to the matching type.
     */
    fun saveData(key: String, data: Any, dataScope: DataScope) {
        val dataAsString = serializingGson.toJson(data)
        getPrefs(dataScope).putString(key, dataAsString)
    }

    enum class DataScope {
        USER_DATA,
        APP_DATA
    }
}
