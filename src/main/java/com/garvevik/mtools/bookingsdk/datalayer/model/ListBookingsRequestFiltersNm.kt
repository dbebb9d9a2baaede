/*
 * Holds filters for a booking list request: the status strings and a date string that may be null.
 */
package com.garvevik.mtools.bookingsdk.datalayer.model

data class ListBookingsRequestFiltersNm(
        private val status: List<String>,
        private val date: String?
)
