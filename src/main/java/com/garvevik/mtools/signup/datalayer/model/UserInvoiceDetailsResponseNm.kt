/*
 * Wraps the invoice address, which is nullable and defaults to null.
 */
package com.garvevik.mtools.signup.datalayer.model

data class UserInvoiceDetailsResponseNm(
    val address: UserInvoiceDetailsNm? = null
)
