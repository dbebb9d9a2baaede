/*
 * Builds a sign-in body that nests the email and password inside a private user field that cannot
 * be read from outside.
 */
package com.garvevik.mtools.signup.datalayer.model

import com.garvevik.mtools.signup.datalayer.model.common.UserNm

internal class SignInRequestNm(email: String, password: String) {
    private val user = UserNm(email = email, password = password)
}
