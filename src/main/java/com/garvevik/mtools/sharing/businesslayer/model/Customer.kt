/*
 * Parcelable customer record where only the id and email are required and both names may be null.
 */
package com.garvevik.mtools.sharing.businesslayer.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Customer(
    val id: String,
    val email: String,
    val firstName: String?,
    val lastName: String?
) : Parcelable
