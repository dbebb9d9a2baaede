/*
 * Holds an email and password, plus optional opt-in flags keyed by name.
 */
package com.garvevik.mtools.signup.datalayer.model.common

data class UserNm(
        val email: String,
        val password: String,
        val optIns: Map<String, Boolean>? = null
)
