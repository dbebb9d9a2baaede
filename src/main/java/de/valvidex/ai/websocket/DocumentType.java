package de.valvidex.ai.websocket;

/**
 * Document types the classification knows. The constant name is the value on the wire.
 */
public enum DocumentType {
    PASSPORT,
    IDCARD,
    IDCARD_PAPER,
    DRIVERS_LICENSE,
    DRIVERS_LICENSE_PAPER,
    RESIDENCE_PERMIT,
    RESIDENCE_PERMIT_PAPER
}
