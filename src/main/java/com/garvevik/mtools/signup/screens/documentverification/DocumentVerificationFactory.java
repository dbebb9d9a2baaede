/*
 * Dagger factory that builds a DocumentVerificationController from an MToolsUserRepository and a
 * DocumentVerifier, both held as providers. Nothing is cached here, so each get() resolves both
 * providers and constructs a new controller.
 */
package com.garvevik.mtools.signup.screens.documentverification;

import com.garvevik.mtools.signup.businesslayer.documentverification.DocumentVerifier;
import com.garvevik.mtools.signup.businesslayer.repository.MToolsUserRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DocumentVerificationFactory implements
    Factory<DocumentVerificationController> {

  private final Provider<MToolsUserRepository> repository;
  private final Provider<DocumentVerifier> useCase;

  public DocumentVerificationFactory(Provider<MToolsUserRepository> repository,
      Provider<DocumentVerifier> useCase) {
    this.repository = repository;
    this.useCase = useCase;
  }

  public static DocumentVerificationFactory create(Provider<MToolsUserRepository> repository,
      Provider<DocumentVerifier> useCase) {
    return new DocumentVerificationFactory(repository, useCase);
  }

  @Override public DocumentVerificationController get() {
    // Resolving inside get() rather than in the constructor delays creating the repository and
    // verifier until a controller is actually requested.
    return new DocumentVerificationController(repository.get(), useCase.get());
  }
}
