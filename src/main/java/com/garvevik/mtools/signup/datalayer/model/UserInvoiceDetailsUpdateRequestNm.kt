package com.garvevik.mtools.signup.datalayer.model

/**
 * Only the private address below keeps these arguments; the class exposes no properties. Company,
 * extra line, CIF and VAT number may be null.
 */
class UserInvoiceDetailsUpdateRequestNm(
        companyName: String?,
        firstName: String,
        lastName: String,
        street: String,
        houseNr: String,
        postalCode: String,
        city: String,
        country: String,
        additionalLine: String?,
        cifNumber: String?,
        vatNumber: String?
) {
    private val address: UserInvoiceDetailsNm = UserInvoiceDetailsNm(
            companyName,
            firstName,
            lastName,
            street,
            houseNr,
            postalCode,
            city,
            country,
            additionalLine,
            cifNumber,
            vatNumber
    )
}
