// Stand-in for the Intercom Android SDK (io.intercom.android:intercom-sdk-base), whose served builds
// can't be linked here. It keeps the client set up by initialize() and what the Segment Intercom
// integration hands it: the identified user and the logged events.
package io.intercom.android.sdk;

import android.app.Application;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Intercom {
    private static Intercom instance;

    private final String apiKey;
    private final String appId;
    private String userId;
    private final List<String> events = Collections.synchronizedList(new ArrayList<>());

    private Intercom(String apiKey, String appId) {
        this.apiKey = apiKey;
        this.appId = appId;
    }

    public static synchronized void initialize(Application application, String apiKey, String appId) {
        if (apiKey == null || apiKey.isEmpty() || appId == null || appId.isEmpty()) {
            throw new IllegalArgumentException("Intercom needs an API key and an app id");
        }
        instance = new Intercom(apiKey, appId);
    }

    public static synchronized Intercom client() {
        if (instance == null) {
            throw new IllegalStateException("Please call Intercom.initialize() before requesting the client.");
        }
        return instance;
    }

    public void registerIdentifiedUser(String userId) {
        this.userId = userId;
    }

    public void logEvent(String name, Map<String, ?> metaData) {
        events.add(name + (metaData == null ? "" : " " + new LinkedHashMap<>(metaData)));
    }

    public void logout() {
        userId = null;
    }

    @Override
    public String toString() {
        return "Intercom(appId=" + appId + ", user=" + userId + ", events=" + events.size() + ")";
    }
}
