package com.jalvolia.zoom.sdk;

/**
 * The kind of photo ID the ID scan frames.
 */
public enum ZoomIDType {
    ID_CARD,
    PASSPORT
}
