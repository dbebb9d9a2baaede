/*
 * Pairs one locale for the country with another for the language.
 */
package com.garvevik.mtools.core.businesslayer.common.model

import java.util.Locale

data class AppLocale(val countryLocale: Locale, val languageLocale: Locale)
