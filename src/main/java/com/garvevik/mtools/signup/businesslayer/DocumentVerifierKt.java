/*
 * Resolves a screen name string to a ScreenIdentifier through its companion's fromValue lookup.
 */
package com.garvevik.mtools.signup.businesslayer;

public final class DocumentVerifierKt {
  public static final ScreenIdentifier createVerifier(final String screenName) {
    return ScreenIdentifier.Companion.fromValue(screenName);
  }
}
