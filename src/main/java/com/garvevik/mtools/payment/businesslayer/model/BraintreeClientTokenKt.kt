/*
 * Converts a data-layer client token response into the business-layer token by copying only
 * clientToken.
 */
package com.garvevik.mtools.payment.businesslayer.model

import com.garvevik.mtools.payment.datalayer.model.BraintreeClientTokenResponseNm

fun BraintreeClientTokenResponseNm.toBraintreeClientToken(): BraintreeClientToken = BraintreeClientToken(clientToken)
