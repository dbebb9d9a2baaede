/*
 * Builds a Retrofit instance through NetworkModule.provideRetrofit from a base URL, an
 * OkHttpClient and a Gson. Each get call reads those three providers in order and calls the
 * module. The scalars variant in MToolsRetrofitFactory uses the same inputs but a different module
 * method.
 */
package com.garvevik.mtools.core.di.coremodules;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class RetrofitFactory implements Factory<Retrofit> {
  private final NetworkModule module;

  private final Provider<String> baseUrlProvider;

  private final Provider<OkHttpClient> clientProvider;

  private final Provider<Gson> gsonProvider;

  public RetrofitFactory(NetworkModule module, Provider<String> baseUrlProvider,
      Provider<OkHttpClient> clientProvider, Provider<Gson> gsonProvider) {
    this.module = module;
    this.baseUrlProvider = baseUrlProvider;
    this.clientProvider = clientProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public Retrofit get() {
    // Argument order matches the module signature: URL, then client, then Gson.
    return provideRetrofit(module, baseUrlProvider.get(), clientProvider.get(), gsonProvider.get());
  }

  public static RetrofitFactory create(NetworkModule module,
      Provider<String> baseUrlProvider, Provider<OkHttpClient> clientProvider,
      Provider<Gson> gsonProvider) {
    return new RetrofitFactory(module, baseUrlProvider, clientProvider, gsonProvider);
  }

  public static Retrofit provideRetrofit(NetworkModule instance, String baseUrl, OkHttpClient client,
      Gson gson) {
    // A null Retrofit from the module is rejected with NullPointerException and this message.
    return Preconditions.checkNotNull(instance.provideRetrofit(baseUrl, client, gson), "Cannot return null from a non-@Nullable @Provides method");
  }
}
