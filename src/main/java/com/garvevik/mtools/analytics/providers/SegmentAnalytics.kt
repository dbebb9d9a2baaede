/*
 * Builds the Segment client with lifecycle and deep-link tracking plus any extra integration
 * factories. It then publishes the client as the global singleton, which setOptOut reaches through
 * Analytics.with, so initSegment must run first.
 */
package com.garvevik.mtools.analytics.providers

import android.app.Application
import com.segment.analytics.Analytics
import com.segment.analytics.integrations.Integration
import timber.log.Timber

object SegmentAnalytics {
    fun initSegment(application: Application, segmentWriteKey: String, optOutByDefault: Boolean, integrationFactories: List<Pair<String, Integration.Factory>>?) {
        Timber.tag("MTSegmentAnalytics").d("initSegment. segmentWriteKey:$segmentWriteKey, optOutByDefault: $optOutByDefault, hasIntegrations: ${!integrationFactories.isNullOrEmpty()}")

        val analytics = Analytics.Builder(application, segmentWriteKey)
            .trackApplicationLifecycleEvents()
            .trackDeepLinks()

        // A null list and an empty list both skip registration.
        if (!integrationFactories.isNullOrEmpty()){
            for (factory in integrationFactories) {
                analytics.use(factory.second)
            }
        }

        // Readiness callbacks are attached after build, keyed by the name in each pair, e.g.
        // "Intercom".
        val builtAnalytics = analytics.build()

        (integrationFactories ?: listOf<Pair<String, Integration.Factory>>()).forEach { customIntegration ->
            builtAnalytics.onIntegrationReady(customIntegration.first, object : Analytics.Callback<Any?> {
                // The callback only logs; nothing waits on it.
                override fun onReady(instance: Any?) {
                    Timber.d("TESTNOG Continue from ${customIntegration.first}")
                }
            })
        }

        // Opt-out is applied before the instance becomes the singleton, so no global caller sees
        // it unconfigured.
        builtAnalytics.optOut(optOutByDefault)

        Analytics.setSingletonInstance(builtAnalytics)
    }

    fun setOptOut(application: Application, optOut: Boolean) {
        Timber.tag("MTSegmentAnalytics").d("setSegmentOptOut. optOut:$optOut")
        Analytics.with(application).optOut(optOut)
    }
}
