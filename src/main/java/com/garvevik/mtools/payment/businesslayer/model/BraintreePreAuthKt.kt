/*
 * Module-internal mapping to BraintreePreAuth; the transaction id comes from the nested
 * transaction object rather than a top-level field.
 */
package com.garvevik.mtools.payment.businesslayer.model

import com.garvevik.mtools.payment.datalayer.model.BraintreePreAuthNm

internal fun BraintreePreAuthNm.toBraintreePreAuth(): BraintreePreAuth = BraintreePreAuth(
    id = id,
    transactionId = transaction.id
)
