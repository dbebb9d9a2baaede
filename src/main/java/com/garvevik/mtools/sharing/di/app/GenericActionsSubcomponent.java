/*
 * Declares the AndroidInjector for InfoWithActionsFragment; its Builder is the
 * AndroidInjector.Factory that creates one per fragment.
 */
package com.garvevik.mtools.sharing.di.app;

import com.garvevik.mtools.sharing.view.genericactions.InfoWithActionsFragment;

import dagger.android.AndroidInjector;

public interface GenericActionsSubcomponent
        extends AndroidInjector<InfoWithActionsFragment> {

    interface Builder extends AndroidInjector.Factory<InfoWithActionsFragment> {
    }

}
