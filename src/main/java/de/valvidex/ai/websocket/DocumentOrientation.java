package de.valvidex.ai.websocket;

/**
 * Whether the document lies upright or upside down on the image.
 */
public enum DocumentOrientation {
    UP,
    DOWN
}
