/*
 * Keeps a profile in a private field, and requires first and last names.
 */
package com.garvevik.mtools.signup.datalayer.model

class UserProfileUpdateRequestNm(firstName: String, lastName: String, birthday: String?, phoneNumber: String?) {
    private val profile = UserProfileNm(firstName, lastName, birthday, phoneNumber)
}
