/*
 * Injector for DamageListFragment; its nested Builder is the AndroidInjector.Factory that creates
 * one from the fragment instance.
 */
package com.garvevik.mtools.sharing.di.app;

import com.garvevik.mtools.sharing.view.damagecheck.list.DamageListFragment;

import dagger.android.AndroidInjector;

public interface DamageCheckListSubcomponent
        extends AndroidInjector<DamageListFragment> {

    interface Builder extends AndroidInjector.Factory<DamageListFragment> {
    }

}
