/*
 * Fans analytics events out to registered handlers. handleEvent asks each consumer whether it
 * accepts the event and forwards the event only to those that do. acceptsEvent reports whether any
 * consumer would accept it.
 */
package com.garvevik.mtools.analytics

import java.util.concurrent.CopyOnWriteArraySet
import timber.log.Timber

object AnalyticsDispatcher : AnalyticsEventHandler {

    /**
     * Iteration works on a snapshot, so a consumer added during dispatch only receives later
     * events. Adding an equal handler twice keeps a single entry.
     */
    private val consumers = CopyOnWriteArraySet<AnalyticsEventHandler>()

    override fun handleEvent(event: AnalyticsEvent) {
        Timber.d("Analytics Track event: ${event.javaClass.simpleName}. Trackers nr: ${consumers.size}")

        consumers.forEach { consumer ->
            if (consumer.acceptsEvent(event)) consumer.handleEvent(event)
        }
    }

    override fun acceptsEvent(event: AnalyticsEvent): Boolean {
        // With no consumers registered this returns false.
        return consumers.any { consumer -> consumer.acceptsEvent(event) }
    }

    fun addConsumer(consumer: AnalyticsEventHandler) {
        consumers.add(consumer)
    }
}
