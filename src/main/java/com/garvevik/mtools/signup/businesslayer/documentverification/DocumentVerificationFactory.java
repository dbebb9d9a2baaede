/*
 * Supplies DocumentVerifier instances through Dagger's Factory interface; callers reach the single
 * factory object through getInstance.
 */
package com.garvevik.mtools.signup.businesslayer.documentverification;

import dagger.internal.Factory;

public final class DocumentVerificationFactory implements Factory<DocumentVerifier> {
  private static final DocumentVerificationFactory INSTANCE = new DocumentVerificationFactory();

  public static DocumentVerificationFactory getInstance() {
    return INSTANCE;
  }

  @Override
  public DocumentVerifier get() {
    // Each get call constructs a separate verifier with no dependencies passed in.
    return new DocumentVerifier();
  }
}
