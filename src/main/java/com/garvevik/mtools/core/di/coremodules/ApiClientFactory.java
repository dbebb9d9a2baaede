/*
 * Supplies a HeadersInterceptor by passing a ClientNameHolder, a base URL string and a boolean
 * flag to NetworkModule.provideLocalizedClientHeaders. get reads every dependency from its
 * provider at call time and calls the module again on each call. The static provideApiClient runs
 * the same construction without a factory instance.
 */
package com.garvevik.mtools.core.di.coremodules;

import com.garvevik.mtools.core.businesslayer.common.ClientNameHolder;
import com.garvevik.mtools.core.network.HeadersInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApiClientFactory implements Factory<HeadersInterceptor> {
  private final NetworkModule module;

  private final Provider<ClientNameHolder<String>> storeProvider;

  private final Provider<String> baseUrlProvider;

  private final Provider<Boolean> flagProvider;

  public ApiClientFactory(NetworkModule module,
      Provider<ClientNameHolder<String>> storeProvider,
      Provider<String> baseUrlProvider, Provider<Boolean> flagProvider) {
    this.module = module;
    this.storeProvider = storeProvider;
    this.baseUrlProvider = baseUrlProvider;
    this.flagProvider = flagProvider;
  }

  @Override
  public HeadersInterceptor get() {
    // Java evaluates the provider reads left to right before the module runs. The Boolean from
    // flagProvider is unboxed here, so a null flag throws NullPointerException.
    return provideApiClient(module, storeProvider.get(), baseUrlProvider.get(), flagProvider.get());
  }

  public static ApiClientFactory create(NetworkModule module,
      Provider<ClientNameHolder<String>> storeProvider,
      Provider<String> baseUrlProvider, Provider<Boolean> flagProvider) {
    return new ApiClientFactory(module, storeProvider, baseUrlProvider, flagProvider);
  }

  public static HeadersInterceptor provideApiClient(NetworkModule instance,
      ClientNameHolder<String> store, String baseUrl, boolean flag) {
    // checkNotNull throws NullPointerException with this message if the module returns null, so
    // callers never receive a null interceptor.
    return Preconditions.checkNotNull(instance.provideLocalizedClientHeaders(store, baseUrl, flag), "Cannot return null from a non-@Nullable @Provides method");
  }
}
