// Stand-in for com.yariksoffice:lingver (Lingver), which no registry serves: keeps the app's
// locale and applies it to the default locale and to the resources of the contexts it is given.
package com.yariksoffice.lingver

import android.app.Application
import android.content.Context
import android.content.res.Configuration
import java.util.Locale

class Lingver private constructor(private var locale: Locale) {

    fun getLocale(): Locale = locale

    fun getLanguage(): String = locale.language

    fun setLocale(context: Context, locale: Locale) {
        this.locale = locale
        Locale.setDefault(locale)
        update(context)
        update(context.applicationContext)
    }

    @Suppress("DEPRECATION")
    private fun update(context: Context) {
        val resources = context.resources
        val configuration = Configuration(resources.configuration)
        configuration.setLocale(locale)
        resources.updateConfiguration(configuration, resources.displayMetrics)
    }

    companion object {
        private var instance: Lingver? = null

        @JvmStatic
        fun init(application: Application, defaultLocale: Locale): Lingver =
            Lingver(defaultLocale).also {
                instance = it
                it.setLocale(application, defaultLocale)
            }

        @JvmStatic
        fun getInstance(): Lingver = checkNotNull(instance) { "Lingver should be initialized first" }
    }
}
