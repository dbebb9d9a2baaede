/*
 * Driver record with a required id, while the name, phone and organization may be null.
 */
package com.garvevik.mtools.bookingsdk.datalayer.model

data class DriverNm(
    val id: String,
    val firstName: String?,
    val lastName: String?,
    val organization: OrganizationNm?,
    val phoneNumber: String?
)
