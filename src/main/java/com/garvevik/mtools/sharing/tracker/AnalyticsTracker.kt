package com.garvevik.mtools.sharing.tracker

import com.garvevik.mtools.analytics.AnalyticsDispatcher

object AnalyticsTracker {
    /**
     * Sends the event to every analytics consumer that accepts it.
     */
    @JvmStatic
    fun track(event: TrackerEvent) {
        AnalyticsDispatcher.handleEvent(event)
    }
}
