/*
 * Builds dotted text keys for document-capture steps from a capture id, and resolves keys through
 * a shared override map, falling back to a default or to the key's last segment.
 */
package de.valvidex.core.util;

import java.util.HashMap;
import java.util.Map;

public class DocumentCaptureKeys {
    /**
     * Read on every lookup below, so entries added at any time take effect at once.
     */
    public static Map<String, String> overrides = new HashMap<>();
    public static String currentValue;

    public static String getHintKey(String captureId) {
        return "idnow.platform.documentcapture.v2." + captureId + ".capture.hint";
    }

    public static String getOverrideOrDefault(String key, String defaultValue) {
        if (overrides != null && !overrides.isEmpty() && overrides.containsKey(key))
            return overrides.get(key);
        return defaultValue;
    }

    public static String getMessageKey(String captureId) {
        return "idnow.platform.documentcapture.v2." + captureId + ".capture.message";
    }

    public static String getInstructionKey(String captureId) {
        return "idnow.platform.documentcapture.v2." + captureId + ".instruction.message";
    }

    public static String getHeaderKey(String captureId) {
        return "idnow.platform.documentcapture.v2." + captureId + ".userInput.header";
    }


    public static String getDisplayName(String key) {
        if (key ==  null) return "";
        if (overrides != null && !overrides.isEmpty() && overrides.containsKey(key)) {
            key = overrides.get(key);
        } else {
            // Keeps the text after the last dot, e.g. "a.b.header" gives "header"; with no dot,
            // lastIndexOf is -1, so the whole key is returned.
            key = key.substring(key.lastIndexOf(".") + 1);
        }
        return key;
    }

}
