/*
 * Injector for ZoneInfoFragment; the nested Builder creates one from each fragment instance
 * through AndroidInjector.Factory.
 */
package com.garvevik.mtools.sharing.di.app;

import com.garvevik.mtools.sharing.view.zoneinfo.ZoneInfoFragment;

import dagger.android.AndroidInjector;

public interface ZoneInfoSubcomponent
        extends AndroidInjector<ZoneInfoFragment> {

    interface Builder extends AndroidInjector.Factory<ZoneInfoFragment> {
    }

}
