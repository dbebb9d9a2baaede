/*
 * Maps a network customer to the business-layer Customer, passing each field through unchanged.
 */
package com.garvevik.mtools.sharing.data.network.model

import com.garvevik.mtools.sharing.businesslayer.model.Customer

internal fun CustomerNm.toCustomer(): Customer = Customer(
    id = id,
    email = email,
    firstName = firstName,
    lastName = lastName
)
