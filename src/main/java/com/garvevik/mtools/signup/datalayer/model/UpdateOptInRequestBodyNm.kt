/*
 * Builds an update body carrying an opt-in map from string keys to boolean values.
 */
package com.garvevik.mtools.signup.datalayer.model

data class UpdateOptInRequestBodyNm(private val optIns: Map<String, Boolean>)
