/*
 * Dagger factory with one shared instance, returned by create(); it holds no dependencies and
 * builds a new SelectStripeCardViewModel on every get() call.
 */
package com.garvevik.mtools.payment.screens.selectstripecard;

import dagger.internal.Factory;

public final class SelectStripeCardViewModelFactory implements Factory<SelectStripeCardViewModel> {

    private static final SelectStripeCardViewModelFactory INSTANCE = new SelectStripeCardViewModelFactory();

    @Override
    public SelectStripeCardViewModel get() {
        return new SelectStripeCardViewModel();
    }

    public static SelectStripeCardViewModelFactory create() {
        return INSTANCE;
    }
}
