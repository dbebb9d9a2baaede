package de.valvidex.core.data;

import java.util.List;

/**
 * Maps a bundled animation file name to the address of the server's version of it. The
 * addresses come with the resources; a name the server did not send gives null, so the caller
 * falls back to the bundled animation.
 */
public class PathSanitizer {

    public static List<String> animations;

    public static String sanitize(String fileName) {
        if (fileName == null || animations == null) {
            return null;
        }
        for (String address : animations) {
            if (address != null && address.substring(address.lastIndexOf('/') + 1).equals(fileName)) {
                return address;
            }
        }
        return null;
    }
}
