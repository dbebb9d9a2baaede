/*
 * Dagger Android injector for CodeInputFragment; SideMenuComponent implements its Builder and
 * registers it under the CodeInputFragment class.
 */
package com.garvevik.mtools.core.di.sidemenu.integration;

import com.garvevik.mtools.core.ui.views.fragments.barcode.codeinput.CodeInputFragment;

import dagger.android.AndroidInjector;

public interface CodeInputFragmentSubcomponent extends AndroidInjector<CodeInputFragment> {

    interface Builder extends AndroidInjector.Factory<CodeInputFragment> {
    }
}
