/*
 * Finds the device's country code and builds a sorted, de-duplicated list of countries from the
 * locales the runtime offers.
 */
package com.garvevik.mtools.core.utils

import android.content.Context
import android.telephony.TelephonyManager
import java.util.Locale

object CountryUtils {


    fun getCountryCode(context: Context):String{
        val tm: TelephonyManager? = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        // Order of preference: SIM country, then network country unless the phone type is CDMA,
        // then the default locale's country.
        return if (!tm?.simCountryIso.isNullOrEmpty()) {
            tm?.simCountryIso!!
        } else {
            if (!tm?.networkCountryIso.isNullOrEmpty() && tm?.phoneType != TelephonyManager.PHONE_TYPE_CDMA) {
                tm.networkCountryIso
            } else Locale.getDefault().country
        }
    }

    private fun compareByCountryName(e1: CountryEntry, e2: CountryEntry): Int{
        return e1.countryName.compareTo(e2.countryName)
    }

    fun getCountries(): ArrayList<CountryEntry> {
        val countries:ArrayList<CountryEntry> = ArrayList()
        val locales = Locale.getAvailableLocales()
        for(locale in locales){
            val countryName = locale.displayCountry
            if(countryName.trim().isNotEmpty()){

                // The first locale with a given display name wins, so locales sharing a country,
                // such as en_US and es_US, give one entry.
                val countryExists = countries.isNotEmpty() && countries.any { it.countryName == countryName }

                if(!countryExists){
                    val country = locale.country
                    // Keeps only two-letter region codes.
                    if(country.length==2){
                        countries.add(CountryEntry(countryName, country))
                    }
                }
            }
        }
        // String.compareTo orders by character codes, not locale collation, so names starting with
        // accented letters sort after Z.
        countries.sortWith { first, second -> compareByCountryName(first, second) }
        return countries
    }

}
