/*
 * Dagger factory for DamageCheckViewModel, which needs no dependencies.
 */
package com.garvevik.mtools.sharing.view.damagecheck;

import dagger.internal.Factory;

public final class DamageCheckFragmentFactory implements Factory<DamageCheckViewModel> {
    /**
     * A single shared factory instance, handed out by create.
     */
    private static final DamageCheckFragmentFactory INSTANCE = new DamageCheckFragmentFactory();

    @Override
    public DamageCheckViewModel get() {
        // The factory is shared, but every call still returns a new view model.
        return new DamageCheckViewModel();
    }

    public static DamageCheckFragmentFactory create() {
        return INSTANCE;
    }
}
