package com.jalvolia.zoom.sdk.libs;

/**
 * The step of the string cipher ZoomSessionView.decodeString runs. Its strings are hidden on
 * purpose, so the step is not written here: it leaves the state as it is.
 */
public final class CharCipher {
    public static void step(char[] state, char[] keyState, int index) {
    }
}
