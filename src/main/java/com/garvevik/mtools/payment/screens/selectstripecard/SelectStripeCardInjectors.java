/*
 * Static helpers that write the ephemeral key provider and the Stripe key holder straight into a
 * SelectStripeCardFragment's fields; each call overwrites the field's earlier value.
 */
package com.garvevik.mtools.payment.screens.selectstripecard;

import com.garvevik.mtools.payment.businesslayer.model.StripeKeyHolder;
import com.garvevik.mtools.payment.datalayer.StripeEphemeralKeyProvider;

public final class SelectStripeCardInjectors {

    public static void injectDataLayerService(SelectStripeCardFragment fragment, StripeEphemeralKeyProvider keyProvider) {
        fragment.keyProvider = keyProvider;
    }

    public static void injectStripeKeyHolder(SelectStripeCardFragment fragment, StripeKeyHolder stripeKeyHolder) {
        fragment.stripeKeyHolder = stripeKeyHolder;
    }
}
