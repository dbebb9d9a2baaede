package com.jalvolia.zoom.sdk.libs;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

/**
 * The adapter a generated writeJson method writes a field's value with.
 */
public final class cp {
    public static <T> TypeAdapter<T> ι(Gson gson, Class<T> type, T value) {
        return gson.getAdapter(type);
    }
}
