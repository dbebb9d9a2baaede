/*
 * Sealed base for analytics events; NullEvent is a singleton subtype that carries no data.
 */
package com.garvevik.mtools.analytics

sealed class AbstractAnalyticsEvent : AnalyticsEvent {
    object NullEvent : AbstractAnalyticsEvent()
}
