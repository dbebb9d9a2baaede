/*
 * Static setters that place three Stripe-related objects into fields of a
 * SwipeGestureCreateBookingFragment: an ephemeral key provider, a StripeHolder and a
 * StripeKeyHolder. Each method only assigns. A field stays unset until its setter runs.
 */
package com.garvevik.mtools.sharing.view.createbooking;

import com.garvevik.mtools.payment.businesslayer.model.StripeHolder;
import com.garvevik.mtools.payment.businesslayer.model.StripeKeyHolder;
import com.garvevik.mtools.payment.datalayer.StripeEphemeralKeyProvider;

public final class CreateBookingFragmentMembersInjector {
    /**
     * The method name says data store, but it sets the fragment's keyProvider field to the
     * StripeEphemeralKeyProvider.
     */
    public static void injectPaymentDataStore(SwipeGestureCreateBookingFragment swipeGestureCreateBookingFragment, StripeEphemeralKeyProvider stripeEphemeralKeyProvider) {
        swipeGestureCreateBookingFragment.keyProvider = stripeEphemeralKeyProvider;
    }

    public static void injectStripeHolder(SwipeGestureCreateBookingFragment swipeGestureCreateBookingFragment, StripeHolder stripeHolder) {
        swipeGestureCreateBookingFragment.stripeHolder = stripeHolder;
    }

    public static void injectStripeKeyHolder(SwipeGestureCreateBookingFragment swipeGestureCreateBookingFragment, StripeKeyHolder stripeKeyHolder) {
        swipeGestureCreateBookingFragment.stripeKeyHolder = stripeKeyHolder;
    }
}
