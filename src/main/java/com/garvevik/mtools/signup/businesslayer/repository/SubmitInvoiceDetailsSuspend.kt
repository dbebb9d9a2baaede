package com.garvevik.mtools.signup.businesslayer.repository

import com.garvevik.mtools.signup.businesslayer.repository.model.UserInvoiceDetails
import com.garvevik.mtools.signup.businesslayer.repository.model.toUserInvoiceDetails
import com.garvevik.mtools.signup.datalayer.model.UserInvoiceDetailsUpdateRequestNm

internal class SubmitInvoiceDetailsSuspend(
    internal val repository: MToolsUserRepository,
    internal val firstName: String,
    internal val lastName: String,
    internal val companyName: String,
    internal val cifNumber: String,
    internal val address: String,
    internal val additionalLine: String,
    internal val postalCode: String,
    internal val city: String,
    internal val country: String,
    internal val region: String,
    internal val phone: String
) {
    /**
     * Arguments are positional, so their order must match UserInvoiceDetailsUpdateRequestNm's
     * constructor. Swapping two String fields would still compile. Only the response's address
     * part is mapped back.
     */
    suspend operator fun invoke(): UserInvoiceDetails =
        repository.sdkService.submitInvoiceDetails(
            UserInvoiceDetailsUpdateRequestNm(
                firstName, lastName, companyName, cifNumber, address,
                additionalLine, postalCode, city, country, region, phone
            )
        ).address.toUserInvoiceDetails()
}
