/*
 * Builds an OkHttpClient through NetworkModule.provideBasicOkHttpClient from a HeadersInterceptor,
 * a ChuckInterceptor and a boolean flag. get reads all three providers in argument order on each
 * call, then delegates to the module. This client takes no authenticator or error interceptor,
 * unlike the one built by OkHttpClientFactory.
 */
package com.garvevik.mtools.core.di.coremodules;

import com.garvevik.mtools.core.network.HeadersInterceptor;
import com.readystatesoftware.chuck.ChuckInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class LoggingOkHttpClientFactory implements Factory<OkHttpClient> {
  private final NetworkModule module;

  private final Provider<HeadersInterceptor> apiClientProvider;

  private final Provider<ChuckInterceptor> chuckProvider;

  private final Provider<Boolean> flagProvider;

  public LoggingOkHttpClientFactory(NetworkModule module,
      Provider<HeadersInterceptor> apiClientProvider,
      Provider<ChuckInterceptor> chuckProvider,
      Provider<Boolean> flagProvider) {
    this.module = module;
    this.apiClientProvider = apiClientProvider;
    this.chuckProvider = chuckProvider;
    this.flagProvider = flagProvider;
  }

  @Override
  public OkHttpClient get() {
    // Providers are read left to right. The Boolean from flagProvider is unboxed to a primitive,
    // so a null value throws NullPointerException before the module is reached.
    return provideLoggingOkHttpClient(module, apiClientProvider.get(), chuckProvider.get(), flagProvider.get());
  }

  public static LoggingOkHttpClientFactory create(NetworkModule module,
      Provider<HeadersInterceptor> apiClientProvider,
      Provider<ChuckInterceptor> chuckProvider,
      Provider<Boolean> flagProvider) {
    return new LoggingOkHttpClientFactory(module, apiClientProvider, chuckProvider, flagProvider);
  }

  public static OkHttpClient provideLoggingOkHttpClient(NetworkModule instance,
      HeadersInterceptor apiClient, ChuckInterceptor chuck, boolean flag) {
    // A null client from the module fails fast with NullPointerException rather than being
    // returned.
    return Preconditions.checkNotNull(instance.provideBasicOkHttpClient(apiClient, chuck, flag), "Cannot return null from a non-@Nullable @Provides method");
  }
}
