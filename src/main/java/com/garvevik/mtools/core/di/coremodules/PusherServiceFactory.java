/*
 * Supplies the MToolsPusherService by passing a Retrofit instance to
 * NetworkModule.provideMToolsPusherService. The Retrofit instance is obtained from its provider on
 * each get call. Which Retrofit is supplied depends on how retrofitProvider is wired.
 */
package com.garvevik.mtools.core.di.coremodules;

import com.garvevik.mtools.core.sockets.config.MToolsPusherService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class PusherServiceFactory implements Factory<MToolsPusherService> {
  private final NetworkModule module;

  private final Provider<Retrofit> retrofitProvider;

  public PusherServiceFactory(NetworkModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public MToolsPusherService get() {
    // retrofitProvider is read here at call time, and its result goes straight into the module
    // call.
    return providePusherService(module, retrofitProvider.get());
  }

  public static PusherServiceFactory create(NetworkModule module,
      Provider<Retrofit> retrofitProvider) {
    return new PusherServiceFactory(module, retrofitProvider);
  }

  public static MToolsPusherService providePusherService(NetworkModule instance,
      Retrofit retrofit) {
    // A null service from the module raises NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideMToolsPusherService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
