/*
 * Keeps one MutableLiveData per string identifier, so observers can share a value. A holder is
 * created on first save or by ensureCache, and it is reused from then on.
 */
package com.garvevik.mtools.core.businesslayer.cache

import androidx.lifecycle.MutableLiveData
import java.util.LinkedHashMap

class InMemoryCache {

    private val cachedData = LinkedHashMap<String, MutableLiveData<*>>()

    /**
     * The cast is unchecked; asking for a type other than the one saved fails only later, when the
     * value is used.
     */
    fun <T> getLiveData(identifier: String): MutableLiveData<T>? {
        @Suppress("UNCHECKED_CAST")
        return cachedData[identifier] as MutableLiveData<T>?
    }

    fun hasCache(identifier: String): Boolean {
        return cachedData.containsKey(identifier)
    }

    fun <T> saveToCache(identifier: String, model: T, overwrite: Boolean) {
        val liveData = if (hasCache(identifier)) {
            @Suppress("UNCHECKED_CAST")
            cachedData[identifier] as MutableLiveData<T>
        } else {
            MutableLiveData<T>().also {
                cachedData[identifier] = it
            }
        }
        // postValue hands the update to the main thread later; setting value applies it at once
        // and must run on the main thread.
        if (overwrite) {
            liveData.postValue(model)
        } else {
            liveData.value = model
        }
    }

    /**
     * Creates an empty holder so observers can attach before any data has been saved.
     */
    fun <T> ensureCache(identifier: String) {
        if (!hasCache(identifier)) {
            cachedData[identifier] = MutableLiveData<T>()
        }
    }
}
