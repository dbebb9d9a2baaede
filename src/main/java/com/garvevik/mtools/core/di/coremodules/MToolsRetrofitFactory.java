/*
 * Builds a Retrofit instance via NetworkModule.provideRetrofitWithScalars from a base URL, an
 * OkHttpClient and a Gson. It takes the same inputs as RetrofitFactory but calls a different
 * module method. Each get call reads the three providers and delegates to the module.
 */
package com.garvevik.mtools.core.di.coremodules;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class MToolsRetrofitFactory implements Factory<Retrofit> {
  private final NetworkModule module;

  private final Provider<String> baseUrlProvider;

  private final Provider<OkHttpClient> clientProvider;

  private final Provider<Gson> gsonProvider;

  public MToolsRetrofitFactory(NetworkModule module,
      Provider<String> baseUrlProvider, Provider<OkHttpClient> clientProvider,
      Provider<Gson> gsonProvider) {
    this.module = module;
    this.baseUrlProvider = baseUrlProvider;
    this.clientProvider = clientProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public Retrofit get() {
    // The base URL, client and Gson are pulled in that order. The module receives whatever each
    // provider returns at this moment.
    return provideMToolsRetrofit(module, baseUrlProvider.get(), clientProvider.get(), gsonProvider.get());
  }

  public static MToolsRetrofitFactory create(NetworkModule module,
      Provider<String> baseUrlProvider, Provider<OkHttpClient> clientProvider,
      Provider<Gson> gsonProvider) {
    return new MToolsRetrofitFactory(module, baseUrlProvider, clientProvider, gsonProvider);
  }

  public static Retrofit provideMToolsRetrofit(NetworkModule instance, String baseUrl, OkHttpClient client,
      Gson gson) {
    // checkNotNull guarantees a non-null Retrofit, throwing NullPointerException with this message
    // otherwise.
    return Preconditions.checkNotNull(instance.provideRetrofitWithScalars(baseUrl, client, gson), "Cannot return null from a non-@Nullable @Provides method");
  }
}
