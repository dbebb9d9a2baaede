/*
 * Static helper that writes a ViewModelProvider.Factory straight into a ViewModelFragment's
 * viewModelFactory field, with no setter; the method declares its own type parameters instead of
 * using the class's.
 */
package com.garvevik.mtools.core.ui.architecture;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.garvevik.mtools.core.event.FragmentListener;

/**
 * Dependency injection helper for ViewModel fragments.
 */
public final class ViewModelInjector<T extends ViewModel, R extends FragmentListener> {
  public static final <T extends ViewModel, R extends FragmentListener> void setViewModelFactory(ViewModelFragment<T, R> fragment, ViewModelProvider.Factory viewModelFactory) {
    fragment.viewModelFactory = viewModelFactory;
  }
}
