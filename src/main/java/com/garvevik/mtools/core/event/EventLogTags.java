/*
 * Exposes a single logging tag, taken from ScreenNavigator's simple class name.
 */
package com.garvevik.mtools.core.event;

public final class EventLogTags {
    private static final String TAG = ScreenNavigator.class.getSimpleName();

    public static final String getTag() {
        return TAG;
    }
}
