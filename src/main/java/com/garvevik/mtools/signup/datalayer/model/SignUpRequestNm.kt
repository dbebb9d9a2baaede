/*
 * Builds a sign-up body that nests the email, the password and an optional map of opt-in names to
 * boolean choices inside a private user field.
 */
package com.garvevik.mtools.signup.datalayer.model

import com.garvevik.mtools.signup.datalayer.model.common.UserNm

internal class SignUpRequestNm(email: String, password: String, optIns: Map<String, Boolean>?) {
    private val user = UserNm(email = email, password = password, optIns = optIns)
}
