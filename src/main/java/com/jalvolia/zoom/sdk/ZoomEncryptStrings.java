package com.jalvolia.zoom.sdk;

/**
 * Marks the classes that keep their strings encoded.
 */
public interface ZoomEncryptStrings {
}
