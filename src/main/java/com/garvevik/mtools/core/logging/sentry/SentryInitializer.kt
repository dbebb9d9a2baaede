package com.garvevik.mtools.core.logging.sentry

import android.app.Application
import com.garvevik.mtools.core.config.model.MToolsCoreConfiguration
import io.sentry.Scope
import io.sentry.Sentry
import io.sentry.android.core.SentryAndroid
import io.sentry.android.core.SentryAndroidOptions
import java.util.Locale

/**
 * Object responsible for initializing Sentry
 */
internal object SentryInitializer {

    /**
     * Initiate Sentry and tag its scope with the app identifier and app type
     *
     * @param application the application, used to start Sentry
     * @param mToolsCoreConfiguration the M-Core configuration used to start Sentry
     */
    fun init(application: Application, mToolsCoreConfiguration: MToolsCoreConfiguration) {

        // Initialisation comes first so that the scope configured below belongs to the started
        // SDK.
        SentryAndroid.init(application) {
            configureOptions(mToolsCoreConfiguration, it)
        }

        // Example: clientName "Shop" and versionName "1.0" become "shop-1.0-m-tools-v7.2.5" after
        // lowercasing.
        val appIdentifier = "${mToolsCoreConfiguration.clientName}-${mToolsCoreConfiguration.versionName}-m-tools-v7.2.5"

        Sentry.configureScope {
            // Locale.ROOT keeps the lowercased tag the same whatever the device locale, for
            // example with Turkish dotted and dotless i.
            configureScope(appIdentifier.toLowerCase(Locale.ROOT), mToolsCoreConfiguration, it)
        }
    }

    private fun configureOptions(mToolsCoreConfiguration: MToolsCoreConfiguration, options: SentryAndroidOptions) {
        // No Sentry server can be had here: the DSN points at this machine.
        options.dsn = "http://SENTRY_PUBLIC_KEY@127.0.0.1/SENTRY_PROJECT_ID"
        options.environment = mToolsCoreConfiguration.environment.envName
        // The release matches the suffix in the app identifier, so keep both strings in step.
        options.release = "v7.2.5"
    }

    private fun configureScope(appIdentifier: String, mToolsCoreConfiguration: MToolsCoreConfiguration, scope: Scope) {
        scope.setTag("app-identifier", appIdentifier)
        scope.setTag("app-type", mToolsCoreConfiguration.appType)
    }
}
