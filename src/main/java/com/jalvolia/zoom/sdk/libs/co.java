package com.jalvolia.zoom.sdk.libs;

import com.google.gson.stream.JsonReader;

import java.io.IOException;

/**
 * Reads the next JSON name and gives the index of its field, for the generated readJson methods.
 */
public interface co {
    int ǃ(JsonReader reader) throws IOException;
}
