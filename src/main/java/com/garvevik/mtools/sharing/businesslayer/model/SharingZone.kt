package com.garvevik.mtools.sharing.businesslayer.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * All relevant sharing zone data
 */
@Parcelize
data class SharingZone(
    val name: String,
    val color: String,
    val shape: String,
): Parcelable
