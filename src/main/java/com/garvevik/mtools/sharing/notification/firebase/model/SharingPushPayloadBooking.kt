/*
 * Parcelable booking payload that holds an id and the verification result.
 */
package com.garvevik.mtools.sharing.notification.firebase.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class SharingPushPayloadBooking(
    private val id: String,
    val verificationSuccess: Boolean,
) : Parcelable
