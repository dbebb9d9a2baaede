/*
 * Supplies the session CryptoManager by passing an Android Context to
 * NetworkModule.provideSessionCryptoManager. get resolves the context each time it is called, and
 * the static method allows the same construction without building a factory.
 */
package com.garvevik.mtools.core.di.coremodules;

import android.content.Context;

import com.garvevik.mtools.core.session.crypto.CryptoManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CryptoManagerFactory implements Factory<CryptoManager> {
  private final NetworkModule module;

  private final Provider<Context> contextProvider;

  public CryptoManagerFactory(NetworkModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public CryptoManager get() {
    // Every call asks contextProvider again and calls the module anew, so this class keeps no
    // state besides its two final references.
    return provideCryptoManager(module, contextProvider.get());
  }

  public static CryptoManagerFactory create(NetworkModule module,
      Provider<Context> contextProvider) {
    return new CryptoManagerFactory(module, contextProvider);
  }

  public static CryptoManager provideCryptoManager(NetworkModule instance, Context context) {
    // The result must be non-null, otherwise NullPointerException is thrown with this message.
    return Preconditions.checkNotNull(instance.provideSessionCryptoManager(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
