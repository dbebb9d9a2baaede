package com.garvevik.mtools.core.ui.architecture;

import androidx.lifecycle.ViewModel;

/**
 * ViewModel which disposes its rxJava subscriptions when its lifecycle ends.
 */
public abstract class BaseViewModel extends ViewModel {
  private final io.reactivex.disposables.CompositeDisposable disposables;

  protected final io.reactivex.disposables.CompositeDisposable getDisposables() {
    return this.disposables;
  }

  @Override
  protected void onCleared() {
    super.onCleared();
    // Subclasses overriding onCleared must call super, or this dispose() call is skipped.
    this.disposables.dispose();
  }

  public BaseViewModel() {
    super();
    // Set in the constructor, so getDisposables() is non-null even inside subclass constructors.
    this.disposables = new io.reactivex.disposables.CompositeDisposable();
  }
}
