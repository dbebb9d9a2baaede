/*
 * Wraps an optional profile, which stays null unless it is assigned after construction.
 */
package com.garvevik.mtools.signup.datalayer.model

data class UserProfileResponseNm(var profile: UserProfileNm? = null)
