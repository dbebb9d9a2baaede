package com.jalvolia.zoom.sdk.libs;

import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Writes the JSON name of a field, given by its index, for the generated writeJson methods.
 */
public interface cm {
    void ǃ(JsonWriter writer, int index) throws IOException;
}
