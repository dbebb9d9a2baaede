/*
 * Sends the user's invoice details to the user service and returns them as UserInvoiceDetails.
 * Each constructor field goes into UserInvoiceDetailsUpdateRequestNm under the same name, except
 * number, which becomes houseNr. The request is built anew on each invoke from the stored fields.
 */
package com.garvevik.mtools.signup.businesslayer.repository

import com.garvevik.mtools.signup.businesslayer.repository.model.UserInvoiceDetails
import com.garvevik.mtools.signup.businesslayer.repository.model.toUserInvoiceDetails
import com.garvevik.mtools.signup.datalayer.model.UserInvoiceDetailsUpdateRequestNm

/**
 * Name, street, number, postalCode, city and country are non-null, while companyName, cifNumber,
 * additionalLine and vatNumber may be null and are sent as null when absent.
 */
internal class SubmitInvoiceDetailsSuspend(
    internal val repository: MToolsUserRepository,
    internal val firstName: String,
    internal val lastName: String,
    internal val companyName: String?,
    internal val cifNumber: String?,
    internal val street: String,
    internal val additionalLine: String?,
    internal val postalCode: String,
    internal val city: String,
    internal val country: String,
    internal val number: String,
    internal val vatNumber: String?
) {
    /**
     * Only the response's address part is mapped back.
     */
    suspend operator fun invoke(): UserInvoiceDetails =
        repository.userSdkService.submitInvoiceDetails(
            UserInvoiceDetailsUpdateRequestNm(
                companyName = companyName, firstName = firstName, lastName = lastName, street = street,
                houseNr = number, postalCode = postalCode, city = city, country = country,
                additionalLine = additionalLine, cifNumber = cifNumber, vatNumber = vatNumber
            )
        ).address.toUserInvoiceDetails()
}
