package de.valvidex.core.store;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps objects too large for a fragment's arguments; the arguments carry only the key that put
 * returns. stateSaved is set once the owner's state has been saved, so the entry is kept for the
 * recreated fragment.
 */
public class ResultStore {

    public final Map<Long, Object> entries = new HashMap<>();

    public final Map<Long, Object> items = entries;

    public boolean stateSaved;

    public long nextKey;

    public synchronized long put(Object value) {
        long key = ++nextKey;
        entries.put(key, value);
        return key;
    }
}
