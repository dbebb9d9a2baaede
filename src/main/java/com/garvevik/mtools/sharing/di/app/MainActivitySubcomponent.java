/*
 * Injector for the MToolsSharingMainActivity activity; the nested Builder is the
 * AndroidInjector.Factory that creates it per activity instance.
 */
package com.garvevik.mtools.sharing.di.app;

import com.garvevik.mtools.sharing.view.main.MToolsSharingMainActivity;

import dagger.android.AndroidInjector;

public interface MainActivitySubcomponent
        extends AndroidInjector<MToolsSharingMainActivity> {

    interface Builder extends AndroidInjector.Factory<MToolsSharingMainActivity> {
    }

}
