/*
 * Static helpers that set three fields of an AddSepaDebitAccountFragment: the ephemeral key
 * provider, the Stripe key holder and the Stripe holder. Each writes one field directly and
 * overwrites any earlier value, so these calls must come before the fragment reads those fields.
 */
package com.garvevik.mtools.payment.screens.addsepadebitaccount;

import com.garvevik.mtools.payment.businesslayer.model.StripeHolder;
import com.garvevik.mtools.payment.businesslayer.model.StripeKeyHolder;
import com.garvevik.mtools.payment.datalayer.StripeEphemeralKeyProvider;

public final class AddSepaDebitAccountInjectors {

    public static void injectDataLayerService(AddSepaDebitAccountFragment fragment, StripeEphemeralKeyProvider keyProvider) {
        fragment.keyProvider = keyProvider;
    }

    public static void injectStripeKeyHolder(AddSepaDebitAccountFragment fragment, StripeKeyHolder stripeKeyHolder) {
        fragment.stripeKeyHolder = stripeKeyHolder;
    }

    public static void injectStripeHolder(AddSepaDebitAccountFragment fragment, StripeHolder stripeHolder) {
        fragment.stripeHolder = stripeHolder;
    }
}
