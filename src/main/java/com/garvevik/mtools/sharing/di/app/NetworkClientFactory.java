/*
 * Supplies a CompressorContextProvider by passing a Context, taken from its provider at each
 * get(), to SharingAppModule.provideNetworkChecker.
 */
package com.garvevik.mtools.sharing.di.app;

import android.content.Context;

import com.garvevik.mtools.core.network.CompressorContextProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class NetworkClientFactory implements Factory<CompressorContextProvider> {
  private final SharingAppModule module;

  private final Provider<Context> contextProvider;

  public NetworkClientFactory(SharingAppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  /**
   * Each call asks the provider for the Context again and delegates to the static method, so no
   * result is cached here.
   */
  @Override
  public CompressorContextProvider get() {
    return provideNetworkClient(module, contextProvider.get());
  }

  public static NetworkClientFactory create(SharingAppModule module,
      Provider<Context> contextProvider) {
    return new NetworkClientFactory(module, contextProvider);
  }

  /**
   * Rejects a null from the module with a NullPointerException carrying the given message.
   */
  public static CompressorContextProvider provideNetworkClient(SharingAppModule instance,
      Context context) {
    return Preconditions.checkNotNull(instance.provideNetworkChecker(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
