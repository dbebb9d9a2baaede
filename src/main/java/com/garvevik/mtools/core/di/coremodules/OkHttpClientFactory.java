/*
 * Builds the OkHttpClient variant that takes a HeadersInterceptor, an ErrorResponseInterceptor, a
 * ChuckInterceptor, a TokenAuthenticator and a debug flag. All five go to
 * NetworkModule.provideOkHttpClientWithAuthenticator. get gathers them from their providers on
 * every call and passes them on in declared order. The static provideOkHttpClient lets the module
 * method be called directly with ready-made values.
 */
package com.garvevik.mtools.core.di.coremodules;

import com.garvevik.mtools.core.network.ErrorResponseInterceptor;
import com.garvevik.mtools.core.network.HeadersInterceptor;
import com.garvevik.mtools.core.network.TokenAuthenticator;
import com.readystatesoftware.chuck.ChuckInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class OkHttpClientFactory implements Factory<OkHttpClient> {
  private final NetworkModule module;

  private final Provider<HeadersInterceptor> apiClientProvider;

  /**
   * This provider yields an ErrorResponseInterceptor despite its name. It is passed as the
   * module's second argument.
   */
  private final Provider<ErrorResponseInterceptor> requestConfigProvider;

  private final Provider<ChuckInterceptor> chuckProvider;

  /**
   * This provider yields the TokenAuthenticator, which is passed fourth.
   */
  private final Provider<TokenAuthenticator> headersProvider;

  private final Provider<Boolean> debugFlagProvider;

  public OkHttpClientFactory(NetworkModule module,
      Provider<HeadersInterceptor> apiClientProvider,
      Provider<ErrorResponseInterceptor> requestConfigProvider,
      Provider<ChuckInterceptor> chuckProvider,
      Provider<TokenAuthenticator> headersProvider,
      Provider<Boolean> debugFlagProvider) {
    this.module = module;
    this.apiClientProvider = apiClientProvider;
    this.requestConfigProvider = requestConfigProvider;
    this.chuckProvider = chuckProvider;
    this.headersProvider = headersProvider;
    this.debugFlagProvider = debugFlagProvider;
  }

  @Override
  public OkHttpClient get() {
    // The five providers are read left to right. debugFlagProvider's Boolean is unboxed, so a null
    // flag throws NullPointerException, and any earlier provider failure stops the build before
    // the module runs.
    return provideOkHttpClient(module, apiClientProvider.get(), requestConfigProvider.get(), chuckProvider.get(), headersProvider.get(), debugFlagProvider.get());
  }

  public static OkHttpClientFactory create(NetworkModule module,
      Provider<HeadersInterceptor> apiClientProvider,
      Provider<ErrorResponseInterceptor> requestConfigProvider,
      Provider<ChuckInterceptor> chuckProvider,
      Provider<TokenAuthenticator> headersProvider,
      Provider<Boolean> debugFlagProvider) {
    return new OkHttpClientFactory(module, apiClientProvider, requestConfigProvider, chuckProvider, headersProvider, debugFlagProvider);
  }

  public static OkHttpClient provideOkHttpClient(NetworkModule instance,
      HeadersInterceptor apiClient, ErrorResponseInterceptor requestConfig, ChuckInterceptor chuck,
      TokenAuthenticator headers, boolean debugFlag) {
    // The module's client is checked for null. A null result throws NullPointerException with this
    // message.
    return Preconditions.checkNotNull(instance.provideOkHttpClientWithAuthenticator(apiClient, requestConfig, chuck, headers, debugFlag), "Cannot return null from a non-@Nullable @Provides method");
  }
}
