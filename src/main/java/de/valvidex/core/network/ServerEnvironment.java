/*
 * Maps an identification token to a server. Each ServerEnvironment holds a short-name prefix, a
 * REST URL, a websocket URL, a customization URL and a regex that the whole token must match.
 * resolveUrl first tries the configured interceptor environments in list order, then the built-in
 * table in insertion order, and otherwise falls back to LIVE; UrlType then picks which of the
 * three URLs is returned. fromSettings builds a catch-all environment from manifest meta-data.
 * getRestInterface and getCustomizationInterface construct a new RetrofitClient on every call.
 */
package de.valvidex.core.network;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import de.valvidex.core.IDnowOrchestrator;

import java.util.AbstractMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Pattern;

@SuppressWarnings("WeakerAccess")
public class ServerEnvironment {
    /**
     * Insertion order matters because the first matching entry wins. TEST and INTRUM_TEST share
     * the prefix "TST" and are told apart only by their patterns: "TST-ABCDE" matches .{3}-.{5}
     * and gives TEST, while "TST-ABCDEF-GH" matches .{3}-.{6}-.{2} and gives INTRUM_TEST.
     */
    public static Map<Environment, ServerEnvironment> environments;

    static {
        Map<Environment, ServerEnvironment> map = new LinkedHashMap<>();
        map.put(Environment.DEV, new ServerEnvironment("DEV", "https://api.dev.service.example/", "wss://ai.dev.service.example/ws/v1", "https://ai.dev.service.example/", ".{3}-.{5}$"));
        map.put(Environment.DEV0, new ServerEnvironment("DV0", "https://api.dev0.service.example/", "wss://ai.dev0.service.example/ws/v1", "https://ai.dev0.service.example/", ".{3}-.{5}$"));
        map.put(Environment.DEV1, new ServerEnvironment("DV1", "https://api.dev1.service.example/", "wss://ai.dev1.service.example/ws/v1", "https://ai.dev1.service.example/", ".{3}-.{5}$"));
        map.put(Environment.DEV2, new ServerEnvironment("DV2", "https://api.dev2.service.example/", "wss://ai.dev2.service.example/ws/v1", "https://ai.dev2.service.example/", ".{3}-.{5}$"));
        map.put(Environment.DEV3, new ServerEnvironment("DV3", "https://api.dev3.service.example/", "wss://ai.dev3.service.example/ws/v1", "https://ai.dev3.service.example/", ".{3}-.{5}$"));
        map.put(Environment.DEV4, new ServerEnvironment("DV4", "https://api.dev4.service.example/", "wss://ai.dev4.service.example/ws/v1", "https://ai.dev4.service.example/", ".{3}-.{5}$"));
        map.put(Environment.DEV5, new ServerEnvironment("DV5", "https://api.dev5.service.example/", "wss://ai.dev5.service.example/ws/v1", "https://ai.dev5.service.example/", ".{3}-.{5}$"));
        map.put(Environment.SG1, new ServerEnvironment("SG1", "https://api.staging1.service.example/", "wss://ai.staging1.service.example/ws/v1", "https://ai.staging1.service.example/", ".{3}-.{5}$"));
        map.put(Environment.TEST, new ServerEnvironment("TST", "https://api.test.service.example/", "wss://ai.test.service.example/ws/v1", "https://ai.test.service.example/", ".{3}-.{5}$"));
        map.put(Environment.TEST3, new ServerEnvironment("TS3", "https://api.test3.service.example/", "wss://ai.test3.service.example/ws/v1", "https://ai.test3.service.example/", ".{3}-.{5}$"));
        // LIVE has an empty prefix, so the table loop skips it; it is reached only as the final
        // fallback.
        map.put(Environment.LIVE, new ServerEnvironment("", "https://api.service.example/", "wss://ai.service.example/ws/v1", "https://ai.service.example/", ".{3}-.{5}$"));
        map.put(Environment.INTRUM, new ServerEnvironment("INT", "https://api.partner.example", "wss://ai.partner.example/ws/v1", "https://ai.partner.example/", ".{3}-.{6}-.{2}$"));
        map.put(Environment.INTRUM_TEST, new ServerEnvironment("TST", "https://api.test.partner.example", "wss://ai.test.partner.example/ws/v1", "https://ai.test.partner.example/", ".{3}-.{6}-.{2}$"));
        environments = map;
    }

    public final String website;
    public final String shortName;
    public final String customizationUrl;
    public final String websocketUrl;
    public final Pattern pattern;

    /**
     * The regex is compiled once here, so a malformed pattern in the table fails during class
     * initialization.
     */
    public ServerEnvironment(String shortName, String website, String websocketUrl, String customizationUrl, String pattern) {
        this.shortName = shortName;
        this.website = website;
        this.websocketUrl = websocketUrl;
        this.customizationUrl = customizationUrl;
        this.pattern = Pattern.compile(pattern);
    }

    /**
     * The server the app's settings name for every token (manifest meta-data
     * de.valvidex.server.rest, .websocket and .customization, the last defaulting to the REST one);
     * null where they name none.
     */
    public static ServerEnvironment fromSettings(Context context) {
        Bundle settings;
        try {
            settings = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown own package is treated like missing settings.
            return null;
        }
        String rest = settings != null ? settings.getString("de.valvidex.server.rest") : null;
        if (rest == null) {
            return null;
        }
        // The empty prefix and the ".*" pattern accept any token, even an empty one, wherever this
        // object is placed among config.interceptors. A missing websocket key leaves that URL
        // null.
        return new ServerEnvironment("", rest, settings.getString("de.valvidex.server.websocket"),
                settings.getString("de.valvidex.server.customization", rest), ".*");
    }

    /**
     * Each call builds a new OkHttp client and Retrofit instance, resolving the URL from
     * config.endpoint at that moment.
     */
    public static IDnowRestInterface getRestInterface() {
        return new RetrofitClient(UrlType.REST).restInterface;
    }

    public static IDnowRestInterface getCustomizationInterface() {
        return new RetrofitClient(UrlType.CUSTOMIZATION).restInterface;
    }

    public static String resolveUrl(String identId, UrlType type) {
        // With a null id treated as empty, only an environment with an empty prefix and a pattern
        // accepting "" can match, so otherwise LIVE is chosen.
        if (identId == null) {
            identId = "";
        }
        Map.Entry<Environment, ServerEnvironment> entry;
        if (!IDnowOrchestrator.config.interceptors.isEmpty()) {
            for (ServerEnvironment env : IDnowOrchestrator.config.interceptors) {
                // Interceptors are checked before the table, and the first one whose prefix and
                // full-token pattern both fit wins. Unlike the table loop, an empty prefix is
                // allowed here.
                if (identId.startsWith(env.shortName) && env.pattern.matcher(identId).matches()) {
                    // The CUSTOM key only wraps the hit; just the value is used.
                    entry = new AbstractMap.SimpleEntry<>(Environment.CUSTOM, env);
                    return type.getUrl(entry.getValue());
                }
            }

        }
        for (Map.Entry<Environment, ServerEnvironment> ent : environments.entrySet()) {
            // matches() tests the whole token. For example, "DV1-AB12C" starts with "DV1" and has
            // five characters after the dash, giving DEV1, while "DV1-AB12" fails the pattern and
            // the search continues.
            if (!ent.getValue().shortName.isEmpty() && identId.startsWith(ent.getValue().shortName) && ent.getValue().pattern.matcher(identId).matches()) {
                entry = new AbstractMap.SimpleEntry<>(ent.getKey(), ent.getValue());
                return type.getUrl(entry.getValue());
            }
        }
        entry = new AbstractMap.SimpleEntry<>(Environment.LIVE, environments.get(Environment.LIVE));

        return type.getUrl(entry.getValue());
    }

    /**
     * CUSTOM is never a key in the table; resolveUrl uses it to label interceptor hits.
     */
    public enum Environment {
        DEV, DEV0, DEV1, DEV2, DEV3, DEV4, DEV5, SG1, TEST, TEST3, LIVE, INTRUM, INTRUM_TEST, CUSTOM
    }

    /**
     * Selects which of an environment's three URLs a caller needs; each constant returns one
     * field.
     */
    @SuppressWarnings({"unused", "EnumSwitchStatementWhichMissesCases"})
    public enum UrlType {
        REST {
            @Override
            public String getUrl(ServerEnvironment env) {
                return env.website;
            }
        }, WEBSOCKET {
            @Override
            public String getUrl(ServerEnvironment env) {
                return env.websocketUrl;
            }
        }, CUSTOMIZATION {
            @Override
            public String getUrl(ServerEnvironment env) {
                return env.customizationUrl;
            }
        };

        public abstract String getUrl(ServerEnvironment env);
    }
}
