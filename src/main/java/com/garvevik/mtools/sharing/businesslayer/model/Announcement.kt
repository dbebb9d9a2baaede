package com.garvevik.mtools.sharing.businesslayer.model

/**
 * An announcement shown on the create-booking screen.
 */
data class Announcement(
    val message: String
)
