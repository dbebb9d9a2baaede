/*
 * Holds basic account details, where strings default to empty, onboardingComplete defaults to
 * false and status defaults to null.
 */
package com.garvevik.mtools.signup.datalayer.model

data class UserAccountDetailsNm(
    val id: String = "",
    val email: String = "",
    val role: String = "",
    val onboardingComplete: Boolean = false,
    val status: UserStatusNm? = null
)
