/*
 * Holds all sections of a user's signup data as nullable fields that default to null, so the
 * object can be built up in steps and passed between Android components as a Parcelable.
 */
package com.garvevik.mtools.signup.businesslayer.repository.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class CompleteUser(
    val accountDetails: UserAccountDetails? = null,
    val accountFeatures: List<AccountFeature>? = null,
    val userProfileDetails: UserProfileDetails? = null,
    val userInvoiceDetails: UserInvoiceDetails? = null,
    val vehicleDetails: VehicleDetails? = null,
) : Parcelable
