package com.garvevik.mtools.core.ui.architecture

import android.app.Application
import com.garvevik.mtools.core.analytics.AnalyticsInitializer
import com.garvevik.mtools.core.config.ConfigLoader
import com.garvevik.mtools.core.config.model.MToolsCoreConfiguration
import com.garvevik.mtools.core.config.model.MToolsCoreConfigurationNm
import com.garvevik.mtools.core.config.model.toMToolsCoreConfiguration
import com.garvevik.mtools.core.logging.sentry.SentryInitializer
import com.garvevik.mtools.core.logging.sentry.SentryLogTree
import com.yariksoffice.lingver.Lingver
import java.util.Locale
import timber.log.Timber

/**
 * The application of an M-Tools app: it reads the core configuration named in the manifest
 * (meta-data [CORE_CONFIG_META_KEY]) and sets up the locale, logging, crash reporting and the analytics trackers.
 */
abstract class BaseApplication : Application() {

    /**
     * The language the app shows: the device's when the configuration supports it, else the
     * configuration's default language.
     */
    class LocaleSettings(val locale: Locale)

    private val coreConfiguration: MToolsCoreConfiguration by lazy {
        ConfigLoader.loadConfigFromMetadata(this, CORE_CONFIG_META_KEY, MToolsCoreConfigurationNm::class.java)
            .toMToolsCoreConfiguration()
    }

    fun getAppConfig(): MToolsCoreConfiguration = coreConfiguration

    fun getLocaleSettings(): LocaleSettings {
        val deviceLanguage = Locale.getDefault().language
        val language = if (deviceLanguage in coreConfiguration.supportedLanguages) deviceLanguage else coreConfiguration.defaultLanguage
        return LocaleSettings(Locale(language))
    }

    override fun onCreate() {
        super.onCreate()
        Lingver.init(this, getLocaleSettings().locale)
        Timber.plant(SentryLogTree())
        SentryInitializer.init(this, coreConfiguration)
        AnalyticsInitializer.initAnalytics(this, coreConfiguration)
    }

    companion object {
        const val CORE_CONFIG_META_KEY = "com.garvevik.mtools.core_app.config"
    }
}
