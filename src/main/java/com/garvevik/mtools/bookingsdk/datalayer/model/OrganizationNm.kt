package com.garvevik.mtools.bookingsdk.datalayer.model

/**
 * The organization a driver belongs to.
 */
data class OrganizationNm(
    val name: String
)
