/*
 * Passes objects through a Parcel by reference within the same process. The object is kept in a
 * static map keyed by its hashCode, and only that int is written to the Parcel. Reading the int
 * back removes the entry and returns the object, and a written 0 stands for null. Each store
 * schedules a removal five minutes later on a shared Timer. That Timer is created on demand and
 * cancelled once the map becomes empty.
 */
package com.jalvolia.zoom.sdk;

import android.os.Parcel;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public final class ParcelableObjectStore {

    public static HashMap<Integer, Object> pendingObjects = new HashMap<>();

    public static Timer cleanupTimer = null;

    public static <T> void writeObjectToParcel(T obj, Parcel out) {
        if (obj != null) {
            int hash = storeObject(obj);
            out.writeInt(hash);
        } else {
            out.writeInt(0);
        }
    }

    public static <T> T readObjectFromParcel(Parcel in) {
        int hash = in.readInt();
        if (hash != 0) {
            return (T) removeObject(hash);
        }
        return null;
    }

    public static Object retrieveObject(int hash) {
        return removeObject(hash);
    }

    /**
     * A second object with an equal hashCode replaces the first one under the same key.
     */
    public static synchronized int storeObject(Object obj) {
        final int hash = obj.hashCode();

        if (cleanupTimer == null) {
            cleanupTimer = new Timer();
        }

        // Drop the stored object if it is not read back within five minutes
        cleanupTimer.schedule(
                new TimerTask() {
                    public final void run() {
                        retrieveObject(hash);
                    }
                },
                1000 * 60 * 5);

        pendingObjects.put(hash, obj);
        return hash;
    }

    public static synchronized Object removeObject(int hash) {
        Object result = pendingObjects.remove(hash);
        if (cleanupTimer != null && pendingObjects.isEmpty()) {
            cleanupTimer.cancel();
            cleanupTimer = null;
        }
        return result;
    }
}
