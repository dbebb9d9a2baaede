/*
 * Builds a LoggedInUserInfo from a CompleteUser and adds helpers that each return a copy with one
 * section replaced, leaving the original unchanged. This lets callers assemble a user section by
 * section as the data arrives.
 */
package com.garvevik.mtools.signup.businesslayer.repository.model

import com.garvevik.mtools.core.businesslayer.loggedinuserinfo.LoggedInUserInfo

/**
 * Each field is null when its source section is null. For example, a user with no profile details
 * yields null first and last names.
 */
fun CompleteUser.toLoggedInUserInfo() =
    LoggedInUserInfo(
        userId = accountDetails?.id,
        firstName = userProfileDetails?.firstName,
        lastName = userProfileDetails?.lastName,
        email = accountDetails?.email,
        userRole = accountDetails?.role
    )

fun CompleteUser.withAccountDetails(accountDetails: UserAccountDetails): CompleteUser =
    copy(accountDetails = accountDetails)

fun CompleteUser.withAccountFeatures(accountFeatures: List<AccountFeature>): CompleteUser =
    copy(accountFeatures = accountFeatures)

fun CompleteUser.withProfileDetails(profileDetails: UserProfileDetails): CompleteUser =
    copy(userProfileDetails = profileDetails)
fun CompleteUser.withInvoiceDetails(invoiceDetails: UserInvoiceDetails): CompleteUser =
    copy(userInvoiceDetails = invoiceDetails)
fun CompleteUser.withVehicleDetails(vehicleDetails: VehicleDetails): CompleteUser =
    copy(vehicleDetails = vehicleDetails)
