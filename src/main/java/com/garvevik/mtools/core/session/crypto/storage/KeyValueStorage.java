package com.garvevik.mtools.core.session.crypto.storage;

/**
 * Interface used to make data persist in a key-value store.
 */
public interface KeyValueStorage {

    /**
     * Set a key-value pair into the store.
     *
     * @param key key to identify the value by.
     * @param value value to store.
     */
    void put(String key, String value);

    /**
     * Get a value that was stored from the store based on the given key.
     *
     * @param key key used to save the value in the store
     * @return stored value
     */
    String get(String key);

    /**
     * Remove a key-value pair from the store.
     *
     * @param key the key to be removed.
     */
    void remove(String key);
}
