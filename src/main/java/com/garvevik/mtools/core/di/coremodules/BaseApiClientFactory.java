/*
 * Produces a HeadersInterceptor from a ClientNameHolder and a base URL by calling
 * NetworkModule.provideClientHeaders. Unlike the flag-taking variant, it needs only these two
 * dependencies. Both are read fresh on every get call before the module is called.
 */
package com.garvevik.mtools.core.di.coremodules;

import com.garvevik.mtools.core.businesslayer.common.ClientNameHolder;
import com.garvevik.mtools.core.network.HeadersInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BaseApiClientFactory implements Factory<HeadersInterceptor> {
  private final NetworkModule module;

  private final Provider<ClientNameHolder<String>> storeProvider;

  private final Provider<String> baseUrlProvider;

  public BaseApiClientFactory(NetworkModule module,
      Provider<ClientNameHolder<String>> storeProvider,
      Provider<String> baseUrlProvider) {
    this.module = module;
    this.storeProvider = storeProvider;
    this.baseUrlProvider = baseUrlProvider;
  }

  @Override
  public HeadersInterceptor get() {
    // storeProvider is read before baseUrlProvider, matching the module method's parameter order.
    return provideBaseApiClient(module, storeProvider.get(), baseUrlProvider.get());
  }

  public static BaseApiClientFactory create(NetworkModule module,
      Provider<ClientNameHolder<String>> storeProvider,
      Provider<String> baseUrlProvider) {
    return new BaseApiClientFactory(module, storeProvider, baseUrlProvider);
  }

  public static HeadersInterceptor provideBaseApiClient(NetworkModule instance,
      ClientNameHolder<String> store, String baseUrl) {
    // A null from provideClientHeaders is turned into a NullPointerException carrying this
    // message.
    return Preconditions.checkNotNull(instance.provideClientHeaders(store, baseUrl), "Cannot return null from a non-@Nullable @Provides method");
  }
}
