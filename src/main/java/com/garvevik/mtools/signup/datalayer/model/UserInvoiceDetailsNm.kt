/*
 * Holds invoice address details with no defaults, so every field must be passed; only the company
 * name, the additional line and both tax numbers may be null.
 */
package com.garvevik.mtools.signup.datalayer.model

data class UserInvoiceDetailsNm(
    val companyName: String?,
    val firstName: String,
    val lastName: String,
    val street: String,
    val number: String,
    val zipCode: String,
    val city: String,
    val countryCode: String,
    val additionalLine: String?,
    val cifNumber: String?,
    val vatNumber: String?
)
