/*
 * Document validation error codes, each paired with the wire string Gson maps to it.
 */
package com.garvevik.mtools.sharing.data.network.model

import com.google.gson.annotations.SerializedName

@Suppress("EnumEntryName")
enum class DocumentValidationErrorNm(val value: String) {
    @SerializedName("invalid_driver_license") INVALID_DRIVER_LICENSE("invalid_driver_license");

    companion object {
        /**
         * Exact match on value; unlike the transition-event lookup, unmatched input yields null
         * instead of a fallback constant.
         */
        fun fromValue(string: String): DocumentValidationErrorNm? {
            return DocumentValidationErrorNm.values().find { it.value == string }
        }
    }
}
