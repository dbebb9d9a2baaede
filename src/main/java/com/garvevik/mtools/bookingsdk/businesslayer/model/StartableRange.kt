/*
 * Parcelable date range whose start and end may each be null.
 */
package com.garvevik.mtools.bookingsdk.businesslayer.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import java.util.Date

@Parcelize
data class StartableRange(
    val from: Date?,
    val until: Date?,
) : Parcelable
