package com.garvevik.mtools.core.ui.architecture;

import androidx.lifecycle.ViewModel;

/**
 * ViewModel which disposes its rxJava subscriptions when its lifecycle ends.
 */
public abstract class BaseViewModel extends ViewModel {
  private final io.reactivex.disposables.a disposables;

  protected final io.reactivex.disposables.a getDisposables() {
    return this.disposables;
  }

  @Override
  protected void onCleared() {
    super.onCleared();
    // Subclasses overriding onCleared must call super, or this d() call is skipped.
    this.disposables.d();
  }

  public BaseViewModel() {
    super();
    // Set in the constructor, so getDisposables() is non-null even inside subclass constructors.
    this.disposables = new io.reactivex.disposables.a();
  }
}
