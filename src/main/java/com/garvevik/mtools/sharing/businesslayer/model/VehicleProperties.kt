/*
 * Parcelable model holding a vehicle's optional helmet size, possibly null.
 */
package com.garvevik.mtools.sharing.businesslayer.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class VehicleProperties(val helmetSize: String?) : Parcelable
