/*
 * Supplies PriceBreakdownBuilder objects for dependency injection: create() hands out one shared
 * factory with no state, and every get() builds a new builder.
 */
package com.garvevik.mtools.sharing.view.pricedetails;

import dagger.internal.Factory;

public final class PriceDetailsFactory implements Factory<PriceBreakdownBuilder> {
    private static final PriceDetailsFactory INSTANCE = new PriceDetailsFactory();

    public static PriceDetailsFactory create() {
        return INSTANCE;
    }

    @Override
    public PriceBreakdownBuilder get() {
        return new PriceBreakdownBuilder();
    }
}
