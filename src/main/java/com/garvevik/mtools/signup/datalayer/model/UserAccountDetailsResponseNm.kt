package com.garvevik.mtools.signup.datalayer.model

/**
 * Answer of GET user: the account details as one nested object.
 */
data class UserAccountDetailsResponseNm(
    val userAccountDetails: UserAccountDetailsNm
)
