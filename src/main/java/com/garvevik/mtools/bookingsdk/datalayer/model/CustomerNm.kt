/*
 * Customer record with a required id, while every name and contact field is nullable.
 */
package com.garvevik.mtools.bookingsdk.datalayer.model

data class CustomerNm(
    val id: String,
    val email: String?,
    val firstName: String?,
    val lastName: String?,
    val phoneNumber: String?
)
