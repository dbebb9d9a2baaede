/*
 * Dagger factory for DamageReportViewModel, which takes no dependencies.
 */
package com.garvevik.mtools.sharing.view.damagecheck.report;

import dagger.internal.Factory;

public final class DamageReportFragmentFactory implements Factory<DamageReportViewModel> {
    /**
     * A single shared factory instance that create returns, even though get builds a new view
     * model on every call.
     */
    private static final DamageReportFragmentFactory INSTANCE = new DamageReportFragmentFactory();

    @Override
    public DamageReportViewModel get() {
        return new DamageReportViewModel();
    }

    public static DamageReportFragmentFactory create() {
        return INSTANCE;
    }
}
