/*
 * Builds a TenantClientNameManager through StorageModule.provideAppConfig. It combines a client
 * name holder, shared preferences, an in-memory cache and two HeadersInterceptor instances. Each
 * get call pulls all five dependencies from their providers in argument order and then delegates
 * to the module. create and the static provideAppConfig give the same result with or without a
 * factory object.
 */
package com.garvevik.mtools.core.di.coremodules;

import com.garvevik.mtools.core.businesslayer.cache.InMemoryCache;
import com.garvevik.mtools.core.businesslayer.common.ClientNameHolder;
import com.garvevik.mtools.core.config.TenantClientNameManager;
import com.garvevik.mtools.core.network.HeadersInterceptor;
import com.garvevik.mtools.core.sharedprefs.SharedPrefsHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppConfigFactory implements Factory<TenantClientNameManager> {
  private final StorageModule module;

  private final Provider<ClientNameHolder<String>> storeProvider;

  private final Provider<SharedPrefsHelper> sharedPrefsProvider;

  private final Provider<InMemoryCache> cacheProvider;

  private final Provider<HeadersInterceptor> apiClientProvider;

  /**
   * This is a second provider of the same HeadersInterceptor type as apiClientProvider. Only
   * argument position tells them apart, so swapping the two in create or at the module call would
   * still compile.
   */
  private final Provider<HeadersInterceptor> secondApiClientProvider;

  public AppConfigFactory(StorageModule module,
      Provider<ClientNameHolder<String>> storeProvider,
      Provider<SharedPrefsHelper> sharedPrefsProvider,
      Provider<InMemoryCache> cacheProvider,
      Provider<HeadersInterceptor> apiClientProvider,
      Provider<HeadersInterceptor> secondApiClientProvider) {
    this.module = module;
    this.storeProvider = storeProvider;
    this.sharedPrefsProvider = sharedPrefsProvider;
    this.cacheProvider = cacheProvider;
    this.apiClientProvider = apiClientProvider;
    this.secondApiClientProvider = secondApiClientProvider;
  }

  @Override
  public TenantClientNameManager get() {
    // The five providers are queried in this order on every call. A provider that throws stops
    // construction before the module method runs.
    return provideAppConfig(module, storeProvider.get(), sharedPrefsProvider.get(), cacheProvider.get(), apiClientProvider.get(), secondApiClientProvider.get());
  }

  public static AppConfigFactory create(StorageModule module,
      Provider<ClientNameHolder<String>> storeProvider,
      Provider<SharedPrefsHelper> sharedPrefsProvider,
      Provider<InMemoryCache> cacheProvider,
      Provider<HeadersInterceptor> apiClientProvider,
      Provider<HeadersInterceptor> secondApiClientProvider) {
    return new AppConfigFactory(module, storeProvider, sharedPrefsProvider, cacheProvider, apiClientProvider, secondApiClientProvider);
  }

  public static TenantClientNameManager provideAppConfig(StorageModule instance,
      ClientNameHolder<String> store, SharedPrefsHelper sharedPrefs, InMemoryCache cache,
      HeadersInterceptor apiClient, HeadersInterceptor secondApiClient) {
    // The module result is checked for null before it is returned. A null result raises
    // NullPointerException with the message shown.
    return Preconditions.checkNotNull(instance.provideAppConfig(store, sharedPrefs, cache, apiClient, secondApiClient), "Cannot return null from a non-@Nullable @Provides method");
  }
}
