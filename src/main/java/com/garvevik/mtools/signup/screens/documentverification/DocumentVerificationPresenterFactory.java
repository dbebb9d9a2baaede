/*
 * Dagger factory that creates a new DocumentVerificationViewModel on every get(), passing in a
 * provider of DocumentVerificationController.
 */
package com.garvevik.mtools.signup.screens.documentverification;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DocumentVerificationPresenterFactory implements
    Factory<DocumentVerificationViewModel> {

  /**
   * When this provider comes from DocumentVerificationFactory, each resolution builds a fresh
   * controller, so repeated calls from the view model may yield different controllers.
   */
  private final Provider<DocumentVerificationController> useCase;

  public DocumentVerificationPresenterFactory(Provider<DocumentVerificationController> useCase) {
    this.useCase = useCase;
  }

  public static DocumentVerificationPresenterFactory create(
      Provider<DocumentVerificationController> useCase) {
    return new DocumentVerificationPresenterFactory(useCase);
  }

  // The view model receives the provider itself, not a resolved instance.
  @Override public DocumentVerificationViewModel get() {
    return new DocumentVerificationViewModel(useCase);
  }
}
