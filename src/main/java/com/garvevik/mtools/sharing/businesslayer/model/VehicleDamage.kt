package com.garvevik.mtools.sharing.businesslayer.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import java.util.Date

/**
 * Contains all data to describe a vehicle damage. Includes the id, title, description, status, and
 * created at date
 */
@Parcelize
data class VehicleDamage(
    val id: String,
    val title: String,
    val description: String?,
    val status: VehicleDamageStatus,
    val createdAt: Date
): Parcelable
