/*
 * Request body wrapping a single booking update under the field named event.
 */
package com.garvevik.mtools.sharing.data.network.model

data class ChangeBookingStatusRequestNm(
    val event: UpdateBookingRequestNm
)
