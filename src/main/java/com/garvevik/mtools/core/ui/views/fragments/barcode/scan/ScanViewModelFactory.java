/*
 * Dagger factory that returns a new ScanViewModel on each get call, while the factory itself is
 * one shared instance.
 */
package com.garvevik.mtools.core.ui.views.fragments.barcode.scan;

import dagger.internal.Factory;

public final class ScanViewModelFactory implements Factory<ScanViewModel> {
    private static final ScanViewModelFactory INSTANCE = new ScanViewModelFactory();

    public static ScanViewModelFactory getInstance() {
        return INSTANCE;
    }

    @Override
    public ScanViewModel get() {
        return new ScanViewModel();
    }
}
