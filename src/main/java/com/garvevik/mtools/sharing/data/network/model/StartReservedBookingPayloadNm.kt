/*
 * Booking payload that carries only the SKU of the vehicle to start.
 */
package com.garvevik.mtools.sharing.data.network.model

data class StartReservedBookingPayloadNm(val vehicleSku: String)
