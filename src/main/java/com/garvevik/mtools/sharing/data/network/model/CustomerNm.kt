/*
 * Mutable network model of a customer; only the name fields are nullable.
 */
package com.garvevik.mtools.sharing.data.network.model

data class CustomerNm(
    var id: String,
    var email: String,
    var firstName: String?,
    var lastName: String?
)
