/*
 * Declares the Dagger-Android injector for InvoiceDetailsFragment, plus a nested Builder that
 * serves as its AndroidInjector.Factory.
 */
package com.garvevik.mtools.signup.di.fragments;

import com.garvevik.mtools.signup.screens.invoicedetails.InvoiceDetailsFragment;

import dagger.android.AndroidInjector;

public interface InvoiceDetailsSubcomponent
    extends AndroidInjector<InvoiceDetailsFragment> {

  interface Builder extends AndroidInjector.Factory<InvoiceDetailsFragment> {
  }
}
