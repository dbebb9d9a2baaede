/*
 * Declares an AndroidInjector for DamageCheckFragment, with a Builder serving as its factory for
 * each fragment instance.
 */
package com.garvevik.mtools.sharing.di.app;

import com.garvevik.mtools.sharing.view.damagecheck.DamageCheckFragment;

import dagger.android.AndroidInjector;

public interface DamageCheckSubcomponent
        extends AndroidInjector<DamageCheckFragment> {

    interface Builder extends AndroidInjector.Factory<DamageCheckFragment> {
    }

}
