/*
 * Decides once per start whether the user has opted out of tracking, then starts Segment (with
 * Intercom when enabled), Mixpanel and AppsFlyer using that choice. A value cached in the
 * "mtools_app_prefs" store wins over the configuration's TRACKING opt-in. Later changes go through
 * updateOptOut, which pushes the new flag to each framework that has a key and writes it to the
 * same preference key, so the next initAnalytics reads it back.
 */
package com.garvevik.mtools.core.analytics

import android.app.Application
import com.garvevik.mtools.analytics.providers.AppsFlyerAnalytics
import com.garvevik.mtools.analytics.providers.IntercomAnalytics
import com.garvevik.mtools.analytics.providers.MixpanelAnalytics
import com.garvevik.mtools.analytics.providers.SegmentAnalytics
import com.garvevik.mtools.core.config.model.MToolsCoreConfiguration
import com.garvevik.mtools.core.config.model.MToolsOptInType
import com.garvevik.mtools.core.config.model.isDriverIntercomSdkEnabled
import com.garvevik.mtools.core.sharedprefs.SharedPrefsHelper
import com.garvevik.mtools.core.utils.toLogString
import timber.log.Timber

object AnalyticsInitializer {

    fun initAnalytics(app: Application, mToolsCoreConfiguration: MToolsCoreConfiguration) {
        Timber.tag(TAG).d("initAnalytics. config:$mToolsCoreConfiguration")
        // The store the opt-out is saved to (the sign-up and opt-in screens hand over the app-scope prefs).
        val userSharedPrefs: SharedPrefsHelper =
            SharedPrefsHelper(app, "mtools_app_prefs")

        // Null means nothing has been cached yet, which lets the elvis below fall back to the
        // configuration.
        val trackingOptInCachedSetting: Boolean? = readCachedOptOut(userSharedPrefs)
        // True only if a TRACKING opt-in exists and is enabled; a missing entry gives false.
        val trackingOptInDeclaredSetting: Boolean = mToolsCoreConfiguration.optIns
            .find { optIn -> optIn.type == MToolsOptInType.TRACKING }
            ?.enabled == true
        // Example: cached false with declared true gives false; with no cached value and declared
        // true, the result is true.
        val userOptedOutFromTracking: Boolean = (trackingOptInCachedSetting
            ?: trackingOptInDeclaredSetting)
        Timber.tag(TAG).d("initAnalytics. userOptedOutFromTracking:$userOptedOutFromTracking. " +
                "userOptedOutFromTrackingCachedSetting:$trackingOptInCachedSetting, " +
                "trackingOptInEnabled:$trackingOptInDeclaredSetting")

        // Segment starts only for a non-null, non-empty write key; Intercom setup is nested
        // inside, so without Segment neither runs.
        mToolsCoreConfiguration.segmentWriteKey?.takeIf { it.isNotEmpty() }?.let { segmentWriteKey ->
            val isIntercomActivated = mToolsCoreConfiguration.isDriverIntercomSdkEnabled()
            mToolsCoreConfiguration.intercomCredentials?.takeIf { isIntercomActivated }?.let { intercomCredentials ->
                IntercomAnalytics.initIntercom(
                    app,
                    intercomCredentials.appId,
                    intercomCredentials.mobileApiKey
                )
            }
            val intercomCredentials = mToolsCoreConfiguration.intercomCredentials
            // With no credentials, or Intercom switched off, Segment starts with no extra
            // integrations; otherwise the Intercom integration is added.
            val integrations = if (intercomCredentials == null || !isIntercomActivated) {
                null
            } else {
                listOf(IntercomAnalytics.createIntercomIntegration())
            }
            SegmentAnalytics.initSegment(app, segmentWriteKey, userOptedOutFromTracking, integrations)
        }

        // Mixpanel and AppsFlyer each start independently, and each is skipped when its key is
        // null or empty.
        mToolsCoreConfiguration.mixpanelKey?.takeIf { it.isNotEmpty() }?.let {
            MixpanelAnalytics.initMixpanel(app, it, userOptedOutFromTracking)
        }

        mToolsCoreConfiguration.appsflyerKey?.takeIf { it.isNotEmpty() }?.let {
            AppsFlyerAnalytics.initAppsFlyer(app, it, userOptedOutFromTracking)
        }
    }

    /**
     * Returns null, not false, when the key is absent, so callers can tell "never stored" from
     * "stored false".
     */
    fun readCachedOptOut(userSharedPrefs: SharedPrefsHelper): Boolean? {
        val isUserOptedOutFromAnalytics: Boolean? =
            if (userSharedPrefs.contains("mtools::trackingoptin::prefs::key")) {
                val value = userSharedPrefs.getBoolean("mtools::trackingoptin::prefs::key")
                Timber.tag(TAG).d("isUserOptedOutFromAnalytics. has cached setting. value: $value")
                value
            } else {
                Timber.tag(TAG).d("isUserOptedOutFromAnalytics. doesn't have cached setting. null")
                null
            }
        Timber.tag(TAG)
            .d("isUserOptedOutFromAnalytics: $isUserOptedOutFromAnalytics, prefs: ${userSharedPrefs.toLogString()}")
        return isUserOptedOutFromAnalytics
    }

    /**
     * Updates optOut on analytic frameworks if application and configuration are both available.
     * The optOut update is always saved as the cached setting.
     */
    fun updateOptOut(
        optedOut: Boolean,
        application: Application?,
        configuration: MToolsCoreConfiguration?,
        userSharedPrefs: SharedPrefsHelper
    ) {
        if (application != null && configuration != null) {
            updateOptOutOnAnalyticsFrameworks(optedOut, application, configuration)
        }

        // Runs even when the frameworks cannot be reached, so the choice still applies at the next
        // initAnalytics.
        saveOptOutCachedSetting(optedOut, userSharedPrefs)
    }

    fun updateOptOutOnAnalyticsFrameworks(
        optedOut: Boolean,
        application: Application,
        mToolsCoreConfiguration: MToolsCoreConfiguration
    ) {
        Timber.tag(TAG)
            .d("updateOptOutOnAnalyticsFrameworks: $optedOut, config: $mToolsCoreConfiguration")

        // Each framework is updated when its key is non-null; only Mixpanel's call also receives
        // the key itself.
        mToolsCoreConfiguration.appsflyerKey?.let {
            AppsFlyerAnalytics.setOptOut(application, optedOut)
        }

        mToolsCoreConfiguration.mixpanelKey?.let {
            MixpanelAnalytics.setOptOut(application, it, optedOut)
        }

        mToolsCoreConfiguration.segmentWriteKey?.let {
            SegmentAnalytics.setOptOut(application, optedOut)
        }
    }

    fun saveOptOutCachedSetting(optedOut: Boolean, userSharedPrefs: SharedPrefsHelper) {
        Timber.tag(TAG)
            .d("updateOptedOutFromAnalyticsCachedSetting: $optedOut, prefs: ${userSharedPrefs.toLogString()}")
        // Same key that readCachedOptOut checks, so the two must stay in step.
        userSharedPrefs.putBoolean("mtools::trackingoptin::prefs::key", optedOut)
    }

}
