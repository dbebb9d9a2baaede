/*
 * Injector for DamageReportFragment; the nested Builder, an AndroidInjector.Factory, creates it
 * from the fragment being injected.
 */
package com.garvevik.mtools.sharing.di.app;

import com.garvevik.mtools.sharing.view.damagecheck.report.DamageReportFragment;

import dagger.android.AndroidInjector;

public interface DamageReportSubcomponent
        extends AndroidInjector<DamageReportFragment> {

    interface Builder extends AndroidInjector.Factory<DamageReportFragment> {
    }

}
