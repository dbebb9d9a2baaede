/*
 * Static setters with the same three Stripe-related assignments as the swipe-gesture injector,
 * here aimed at a ScanCodeCreateBookingFragment. Each method only writes one field, and a field
 * stays unset until its setter runs.
 */
package com.garvevik.mtools.sharing.view.createbooking;

import com.garvevik.mtools.payment.businesslayer.model.StripeHolder;
import com.garvevik.mtools.payment.businesslayer.model.StripeKeyHolder;
import com.garvevik.mtools.payment.datalayer.StripeEphemeralKeyProvider;

public final class CreateBookingViewMembersInjector {
    /**
     * The method name says data store, but it sets the keyProvider field to the given
     * StripeEphemeralKeyProvider.
     */
    public static void injectPaymentDataStore(ScanCodeCreateBookingFragment scanCodeCreateBookingFragment, StripeEphemeralKeyProvider stripeEphemeralKeyProvider) {
        scanCodeCreateBookingFragment.keyProvider = stripeEphemeralKeyProvider;
    }

    public static void injectStripeHolder(ScanCodeCreateBookingFragment scanCodeCreateBookingFragment, StripeHolder stripeHolder) {
        scanCodeCreateBookingFragment.stripeHolder = stripeHolder;
    }

    public static void injectStripeKeyHolder(ScanCodeCreateBookingFragment scanCodeCreateBookingFragment, StripeKeyHolder stripeKeyHolder) {
        scanCodeCreateBookingFragment.stripeKeyHolder = stripeKeyHolder;
    }
}
