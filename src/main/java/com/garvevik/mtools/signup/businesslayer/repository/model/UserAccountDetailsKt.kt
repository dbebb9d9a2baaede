/*
 * Converts the network account model to the business model, copying fields directly and passing
 * status through UserStatusKt.toUserStatus.
 */
package com.garvevik.mtools.signup.businesslayer.repository.model

import com.garvevik.mtools.signup.datalayer.model.UserAccountDetailsNm

internal fun UserAccountDetailsNm.toUserAccountDetails() = UserAccountDetails(
    id = id,
    email = email,
    role = role,
    onboardingComplete = onboardingComplete,
    status = UserStatusKt.toUserStatus(status)
)
