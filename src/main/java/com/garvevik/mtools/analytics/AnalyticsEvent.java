package com.garvevik.mtools.analytics;

/**
 * An event that is handled by an AnalyticsEventHandler.
 */
public interface AnalyticsEvent {
}
