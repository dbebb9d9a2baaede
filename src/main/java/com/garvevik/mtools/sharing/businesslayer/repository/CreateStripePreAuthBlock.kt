/*
 * Suspend lambda that requests a Stripe pre-authorization intent for a booking and converts it to
 * the domain model.
 */
package com.garvevik.mtools.sharing.businesslayer.repository

import com.garvevik.mtools.sharing.businesslayer.model.toStripePreAuth

internal fun CreateStripePreAuthBlock(
    repository: SharingRepository,
    bookingId: String,
) = suspend {
    repository.apiService
        .createStripePreAuthIntent(bookingId)
        .stripePreAuthorization
        .toStripePreAuth()
}
