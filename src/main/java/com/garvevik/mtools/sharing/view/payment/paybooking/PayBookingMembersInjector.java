/*
 * Static setters that put the Stripe ephemeral key provider, the StripeHolder and the
 * StripeKeyHolder into fields of PayBookingFragment. Each setter assigns one field without reading
 * the others, so the order of the calls does not matter.
 */
package com.garvevik.mtools.sharing.view.payment.paybooking;

import com.garvevik.mtools.payment.businesslayer.model.StripeHolder;
import com.garvevik.mtools.payment.businesslayer.model.StripeKeyHolder;
import com.garvevik.mtools.payment.datalayer.StripeEphemeralKeyProvider;

public final class PayBookingMembersInjector {

    public static void injectPaymentDataSource(PayBookingFragment instance, StripeEphemeralKeyProvider keyProvider) {
        instance.keyProvider = keyProvider;
    }

    public static void injectStripeHolder(PayBookingFragment instance, StripeHolder stripeHolder) {
        instance.stripeHolder = stripeHolder;
    }

    public static void injectStripeKeyHolder(PayBookingFragment instance, StripeKeyHolder stripeKeyHolder) {
        instance.stripeKeyHolder = stripeKeyHolder;
    }
}
