/*
 * Forwards completed signups to AppsFlyer as a registration event and ignores every other signup
 * event it accepts.
 */
package com.garvevik.mtools.signup.analytics.trackers

import android.content.Context
import com.appsflyer.AppsFlyerLib
import com.garvevik.mtools.analytics.AnalyticsEvent
import com.garvevik.mtools.analytics.AnalyticsEventHandler
import com.garvevik.mtools.signup.analytics.SignupAnalyticsEvent

class AppsFlyerTracker(
    private val context: Context,
    private val appsFlyer: AppsFlyerLib
) : AnalyticsEventHandler {

    override fun handleEvent(event: AnalyticsEvent) {
        when (event) {
            is SignupAnalyticsEvent.SignupCompleted -> {
                // The registration method is always sent as the fixed string "email".
                appsFlyer.logEvent(
                    context,
                    "af_complete_registration",
                    mapOf("af_registration_method" to "email")
                )
            }
        }
    }

    /**
     * Claims every signup event, including the ones handleEvent then drops; NullEvent and other
     * AnalyticsEvent types are refused.
     */
    override fun acceptsEvent(event: AnalyticsEvent): Boolean {
        return event is SignupAnalyticsEvent
    }
}
