/*
 * Dagger Android injector for BarCodeScanFragment; SideMenuComponent implements its Builder and
 * registers it under the BarCodeScanFragment class.
 */
package com.garvevik.mtools.core.di.sidemenu.integration;

import com.garvevik.mtools.core.ui.views.fragments.barcode.scan.BarCodeScanFragment;

import dagger.android.AndroidInjector;

public interface ScanFragmentSubcomponent extends AndroidInjector<BarCodeScanFragment> {

    interface Builder extends AndroidInjector.Factory<BarCodeScanFragment> {
    }
}
