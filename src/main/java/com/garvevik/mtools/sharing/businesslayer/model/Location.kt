/*
 * Parcelable map point whose address may be null while latitude and longitude are never null.
 */
package com.garvevik.mtools.sharing.businesslayer.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Location(val address: String?, val latitude: Double, val longitude: Double): Parcelable
