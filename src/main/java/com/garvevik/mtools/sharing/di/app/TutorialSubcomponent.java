/*
 * Declares the AndroidInjector for TutorialFragment; its Builder is the AndroidInjector.Factory
 * that creates it per fragment.
 */
package com.garvevik.mtools.sharing.di.app;

import com.garvevik.mtools.sharing.view.tutorial.TutorialFragment;

import dagger.android.AndroidInjector;

public interface TutorialSubcomponent
        extends AndroidInjector<TutorialFragment> {

    interface Builder extends AndroidInjector.Factory<TutorialFragment> {
    }

}
