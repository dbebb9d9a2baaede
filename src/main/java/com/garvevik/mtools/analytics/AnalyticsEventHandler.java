package com.garvevik.mtools.analytics;

/**
 * An Analytics Event Handler that processes an Analytics Event.
 */
public interface AnalyticsEventHandler {
    void handleEvent(AnalyticsEvent event);

    /**
     * Tells whether this handler takes the given event, separately from handling it.
     */
    boolean acceptsEvent(AnalyticsEvent event);
}
