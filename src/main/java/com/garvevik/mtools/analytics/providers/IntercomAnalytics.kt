/*
 * Supplies Intercom in two ways: as a named Segment integration factory and by initializing the
 * Intercom SDK directly. The name in the returned pair is the key SegmentAnalytics uses for its
 * readiness callback.
 */
package com.garvevik.mtools.analytics.providers

import android.app.Application
import com.garvevik.mtools.analytics.helpers.toDebugString
import com.segment.analytics.android.integrations.intercom.IntercomIntegration
import com.segment.analytics.integrations.Integration
import io.intercom.android.sdk.Intercom
import timber.log.Timber

object IntercomAnalytics {
    fun createIntercomIntegration(): Pair<String, Integration.Factory> {
        return Pair("Intercom", IntercomIntegration.FACTORY)
    }

    fun initIntercom(application: Application, appId: String, mobileApiKey: String) {
        Timber.tag("MTIntercomAnalytics").d("Initializing Intercom synchronously")
        // Intercom.initialize takes the API key before the app id, the reverse of this method's
        // parameter order.
        Intercom.initialize(application, mobileApiKey, appId)
        val intercom = Intercom.client()
        Timber.tag("MTIntercomAnalytics").d("Initialized Intercom synchronously with instance: ${intercom.toDebugString()}")
    }
}
