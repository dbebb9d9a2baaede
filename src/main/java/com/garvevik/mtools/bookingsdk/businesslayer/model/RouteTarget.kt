/*
 * Pairs a required booking id with a required stop id.
 */
package com.garvevik.mtools.bookingsdk.businesslayer.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class RouteTarget(val bookingId: String, val stopId: String) : Parcelable
