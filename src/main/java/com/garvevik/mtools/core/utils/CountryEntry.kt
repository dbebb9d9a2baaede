/*
 * Pairs a country display name with its region code.
 */
package com.garvevik.mtools.core.utils

data class CountryEntry(
    val countryName:String,
    val iso3166v2Code:String
)
