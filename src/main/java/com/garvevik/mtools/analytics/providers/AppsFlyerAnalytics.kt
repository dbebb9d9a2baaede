/*
 * Wraps the AppsFlyer SDK singleton. initAppsFlyer registers the key and starts tracking unless
 * opt-out is the default. setOptOut later stops or restarts the same instance, so it expects init
 * to have run.
 */
package com.garvevik.mtools.analytics.providers

import android.app.Application
import com.appsflyer.AppsFlyerLib
import timber.log.Timber

object AppsFlyerAnalytics {
    fun initAppsFlyer(application: Application, appsflyerKey: String, optOutByDefault: Boolean) {
        Timber.tag("MTAppsFlyerAnalytics").d("initAppsFlyer. appsflyerKey:$appsflyerKey, optOutByDefault: $optOutByDefault")
        val appsFlyer = AppsFlyerLib.getInstance()
        // The null argument leaves no conversion-data listener attached.
        appsFlyer.init(appsflyerKey, null, application)

        // With opt-out as the default, the SDK stays initialized but idle until setOptOut(false)
        // starts it.
        if (!optOutByDefault) {
            appsFlyer.start(application)
        }
    }

    fun setOptOut(application: Application, optOut: Boolean) {
        Timber.tag("MTAppsFlyerAnalytics").d("setAppsFlyerOptOut. optOut:$optOut")
        if (optOut) {
            AppsFlyerLib.getInstance().stop(true, application)
        } else {
            AppsFlyerLib.getInstance().start(application)
        }
    }
}
