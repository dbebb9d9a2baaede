// Stand-in for the analytics library's entry point (de.valvidex.insights.Insights), which is not in
// the tree and not served. It keeps events, sessions and user data in memory while initialised and
// sends nothing out.
package de.valvidex.insights;

import android.app.Activity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Insights {

    public static final Insights instance = new Insights();
    public static final UserData userData = new UserData();

    public InsightsConfig config;
    public Activity currentActivity;
    public final Events events = new Events();
    public final Sessions sessions = new Sessions();

    public static Insights sharedInstance() {
        return instance;
    }

    public static void onCreate(Activity activity) {
        instance.currentActivity = activity;
    }

    public synchronized void init(InsightsConfig config) {
        this.config = config;
    }

    public synchronized void halt() {
        config = null;
        currentActivity = null;
        events.recorded.clear();
        events.running.clear();
        sessions.active = false;
        userData.properties.clear();
    }

    public boolean isInitialized() {
        return config != null;
    }

    public void onStart(Activity activity) {
        currentActivity = activity;
    }

    public void onStop() {
        currentActivity = null;
    }

    public Events events() {
        return events;
    }

    public Sessions sessions() {
        return sessions;
    }

    public static class Events {
        public final List<String> recorded = new ArrayList<>();
        public final List<Map<String, Object>> segmentations = new ArrayList<>();
        public final Map<String, Long> running = new HashMap<>();

        public synchronized void recordEvent(String key) {
            recordEvent(key, null);
        }

        public synchronized void recordEvent(String key, Map<String, Object> segmentation) {
            if (instance.isInitialized()) {
                recorded.add(key);
                segmentations.add(segmentation);
            }
        }

        public synchronized boolean startEvent(String key) {
            if (!instance.isInitialized() || running.containsKey(key)) {
                return false;
            }
            running.put(key, System.currentTimeMillis());
            return true;
        }

        public synchronized boolean endEvent(String key) {
            if (running.remove(key) == null) {
                return false;
            }
            recordEvent(key);
            return true;
        }
    }

    public static class Sessions {
        public boolean active;
        public long started;
        public long updated;

        public synchronized void beginSession() {
            if (instance.isInitialized()) {
                active = true;
                started = updated = System.currentTimeMillis();
            }
        }

        public synchronized void updateSession() {
            if (active) {
                updated = System.currentTimeMillis();
            }
        }

        public synchronized void endSession() {
            active = false;
        }
    }

    public static class UserData {
        public final Map<String, String> properties = new HashMap<>();
        public final Map<String, String> saved = new HashMap<>();

        public synchronized void setProperty(String key, String value) {
            properties.put(key, value);
        }

        public synchronized void setUserData(Map<String, String> data) {
            properties.putAll(data);
        }

        public synchronized void save() {
            saved.putAll(properties);
        }
    }
}
