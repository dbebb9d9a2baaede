/*
 * Submits the user's first and last name, an optional birthday and an optional phone number to the
 * user service, and returns the stored profile as UserProfileDetails. The birthday arrives as
 * epoch milliseconds and is turned into a date-only string before it is sent.
 */
package com.garvevik.mtools.signup.businesslayer.repository

import com.garvevik.mtools.core.utils.DateUtil
import com.garvevik.mtools.signup.businesslayer.repository.model.UserProfileDetails
import com.garvevik.mtools.signup.businesslayer.repository.model.UserProfileDetailsKt
import com.garvevik.mtools.signup.datalayer.model.UserProfileUpdateRequestNm
import java.util.Date

internal class SubmitProfileDetailsSuspend(
    internal val repository: MToolsUserRepository,
    internal val firstName: String,
    internal val lastName: String,
    internal val birthday: Long?,
    internal val phoneNumber: String?
) {

    suspend operator fun invoke(): UserProfileDetails{
        // A null birthday stays null; otherwise the milliseconds are set on a new Date and
        // formatted with DATE_ONLY.
        val birthdayString = birthday?.let {
            val date = Date()
            date.time = it
            DateUtil.format(date, DateUtil.DateFormatType.DATE_ONLY)
        }
        // If the response has no profile, this throws IllegalArgumentException instead of
        // returning a value.
        return repository.userSdkService.submitUserProfile(
            UserProfileUpdateRequestNm(
                firstName, lastName, birthdayString, phoneNumber
            )
        ).profile?.let { UserProfileDetailsKt.toUserProfileDetails(it) } ?: throw IllegalArgumentException("MTools Throw if null. ")
    }
}
