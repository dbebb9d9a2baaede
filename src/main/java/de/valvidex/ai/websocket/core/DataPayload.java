package de.valvidex.ai.websocket.core;

/**
 * Marker for the payload carried under "data" by a request or response.
 */
public interface DataPayload {
}
