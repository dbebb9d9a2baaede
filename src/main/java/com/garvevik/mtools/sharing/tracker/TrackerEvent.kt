package com.garvevik.mtools.sharing.tracker

import com.garvevik.mtools.analytics.AnalyticsEvent
import com.garvevik.mtools.sharing.businesslayer.model.Vehicle

/**
 * Analytics events of the sharing screens, handed to the analytics consumers by [AnalyticsTracker].
 */
sealed class TrackerEvent : AnalyticsEvent {
    /** The tutorial was skipped. */
    object Active : TrackerEvent()

    /** The tutorial was read to its last page. */
    object Idle : TrackerEvent()

    /** The user asked to call support about this vehicle. */
    data class CallSupport(val vehicle: Vehicle) : TrackerEvent()
}
