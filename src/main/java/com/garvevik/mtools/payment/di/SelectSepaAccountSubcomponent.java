/*
 * Dagger Android injector for SelectSepaAccountFragment; the nested Builder is its injector
 * factory type.
 */
package com.garvevik.mtools.payment.di;

import com.garvevik.mtools.payment.screens.selectsepaaccount.SelectSepaAccountFragment;

import dagger.android.AndroidInjector;

public interface SelectSepaAccountSubcomponent extends AndroidInjector<SelectSepaAccountFragment> {
    interface Builder extends AndroidInjector.Factory<SelectSepaAccountFragment> {
    }
}
