/*
 * Supplies the SocketsManager by passing a PusherConfigRepository to
 * NetworkModule.provideSocketConnectionManager. The repository is pulled from its provider on each
 * get call. The static method lets the module be called directly with an existing repository.
 */
package com.garvevik.mtools.core.di.coremodules;

import com.garvevik.mtools.core.sockets.SocketsManager;
import com.garvevik.mtools.core.sockets.config.PusherConfigRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SocketClientFactory implements Factory<SocketsManager> {
  private final NetworkModule module;

  private final Provider<PusherConfigRepository> configProvider;

  public SocketClientFactory(NetworkModule module,
      Provider<PusherConfigRepository> configProvider) {
    this.module = module;
    this.configProvider = configProvider;
  }

  @Override
  public SocketsManager get() {
    // configProvider is read only when get runs, so the repository is not resolved at
    // construction.
    return provideSocketClient(module, configProvider.get());
  }

  public static SocketClientFactory create(NetworkModule module,
      Provider<PusherConfigRepository> configProvider) {
    return new SocketClientFactory(module, configProvider);
  }

  public static SocketsManager provideSocketClient(NetworkModule instance,
      PusherConfigRepository config) {
    // A null manager from the module is turned into a NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideSocketConnectionManager(config), "Cannot return null from a non-@Nullable @Provides method");
  }
}
