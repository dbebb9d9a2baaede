/*
 * Maps a data-layer PayPal account to the business-layer model, copying email and token unchanged.
 */
package com.garvevik.mtools.payment.businesslayer.model

import com.garvevik.mtools.payment.datalayer.model.BraintreePaypalAccountNm

fun BraintreePaypalAccountNm.toBraintreePaypalAccount() = BraintreePaypalAccount(
    email = email,
    token = token,
)
