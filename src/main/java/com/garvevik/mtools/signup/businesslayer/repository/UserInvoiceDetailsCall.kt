/*
 * Fetches the user's invoice details from the repository's userSdkService and converts them to
 * UserInvoiceDetails.
 */
package com.garvevik.mtools.signup.businesslayer.repository

import com.garvevik.mtools.signup.businesslayer.repository.model.UserInvoiceDetails
import com.garvevik.mtools.signup.businesslayer.repository.model.toUserInvoiceDetails

internal class UserInvoiceDetailsCall(private val repository: MToolsUserRepository) {

    suspend operator fun invoke(): UserInvoiceDetails =
        repository.userSdkService.getUserInvoiceDetails().address.toUserInvoiceDetails()

}
