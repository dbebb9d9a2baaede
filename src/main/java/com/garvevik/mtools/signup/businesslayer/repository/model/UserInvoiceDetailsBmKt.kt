/*
 * Maps network invoice data to the business model, using a fixed blank record when the source is
 * null. It also formats a one-line street address.
 */
package com.garvevik.mtools.signup.businesslayer.repository.model

import com.garvevik.mtools.signup.datalayer.model.UserInvoiceDetailsNm

/**
 * This is the blank record used for missing details. Every field is an empty string except
 * countryCode, cifNumber and vatNumber, which are null.
 */
private val EMPTY_INVOICE_DETAILS = UserInvoiceDetails("", "", "", "", "", "", "", null, "", null, null)

fun UserInvoiceDetails.formatAddress(): String {
    // Example: street "Main", number "5", zipCode "1000" and city "Town" give "Main 5 1000 Town".
    // trim removes only outer spaces, so blank middle fields leave double spaces.
    val formattedAddress = "$street $number $zipCode $city"
    return formattedAddress.trim()
}
internal fun UserInvoiceDetailsNm?.toUserInvoiceDetails(): UserInvoiceDetails {
    return if (this == null) {
        EMPTY_INVOICE_DETAILS
    } else {
        UserInvoiceDetails(
            companyName = companyName,
            firstName = firstName,
            lastName = lastName,
            street = street,
            number = number,
            zipCode = zipCode,
            city = city,
            countryCode = countryCode,
            additionalLine = additionalLine,
            cifNumber = cifNumber,
            vatNumber = vatNumber,
        )
    }
}
