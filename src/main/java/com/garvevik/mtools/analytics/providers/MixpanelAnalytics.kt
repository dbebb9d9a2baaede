/*
 * Creates or fetches the Mixpanel instance for a key and keeps its tracking state in line with the
 * requested opt-out. Both methods look the instance up by key, so setOptOut must receive the same
 * key as initMixpanel.
 */
package com.garvevik.mtools.analytics.providers

import android.app.Application
import com.mixpanel.android.mpmetrics.MixpanelAPI
import timber.log.Timber

object MixpanelAnalytics {
    fun initMixpanel(application: Application, mixpanelKey: String, optOutByDefault: Boolean): MixpanelAPI {
        Timber.tag("MTMixpanelAnalytics").d("initMixpanel. mixpanelKey:$mixpanelKey, optOutByDefault: $optOutByDefault")
        val mixpanel = MixpanelAPI.getInstance(application, mixpanelKey, optOutByDefault)

        // Opts out explicitly only when opt-out is the default and the instance still reports
        // tracking as active. With optOutByDefault false, nothing is changed.
        if (!mixpanel.hasOptedOutTracking() && optOutByDefault) {
            mixpanel.optOutTracking()
        }
        return mixpanel
    }

    fun setOptOut(application: Application, mixpanelKey: String, optOut: Boolean) {
        Timber.tag("MTMixpanelAnalytics").d("setMixpanelOptOut. mixpanelKey:$mixpanelKey, optOut:$optOut")
        val mixpanel = MixpanelAPI.getInstance(application, mixpanelKey);
        if (optOut) {
            // Flushing first sends events that are already queued before tracking stops.
            mixpanel.flush()
            mixpanel.optOutTracking()
        } else {
            mixpanel.optInTracking()
        }
    }
}
