/*
 * Holds a user's profile fields, and every one of them may be null.
 */
package com.garvevik.mtools.signup.datalayer.model

data class UserProfileNm(val firstName: String?, val lastName: String?, val birthday: String?, val phoneNumber: String?)
