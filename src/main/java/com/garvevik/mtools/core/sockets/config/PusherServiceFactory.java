/*
 * Dagger factory that builds a PusherConfigRepository around an MToolsPusherService and caches
 * nothing, so each get() call creates a new repository.
 */
package com.garvevik.mtools.core.sockets.config;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PusherServiceFactory implements Factory<PusherConfigRepository> {
  private final Provider<MToolsPusherService> pusherServiceProvider;

  public PusherServiceFactory(Provider<MToolsPusherService> pusherServiceProvider) {
    this.pusherServiceProvider = pusherServiceProvider;
  }

  @Override
  public PusherConfigRepository get() {
    // The service is pulled from the provider on every call, not once in the constructor.
    return new PusherConfigRepository(pusherServiceProvider.get());
  }

  public static PusherServiceFactory create(Provider<MToolsPusherService> pusherServiceProvider) {
    return new PusherServiceFactory(pusherServiceProvider);
  }
}
