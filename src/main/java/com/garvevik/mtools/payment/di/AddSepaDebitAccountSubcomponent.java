/*
 * Dagger Android injector for AddSepaDebitAccountFragment, with a nested Builder that is the
 * factory type for it.
 */
package com.garvevik.mtools.payment.di;

import com.garvevik.mtools.payment.screens.addsepadebitaccount.AddSepaDebitAccountFragment;

import dagger.android.AndroidInjector;

public interface AddSepaDebitAccountSubcomponent extends AndroidInjector<AddSepaDebitAccountFragment> {
    interface Builder extends AndroidInjector.Factory<AddSepaDebitAccountFragment> {
    }
}
