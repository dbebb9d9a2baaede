/*
 * Produces the SharingApiService by handing a Retrofit to
 * SharingAppModule.provideSharingApiService; the Retrofit is pulled from its provider only when
 * get() is called.
 */
package com.garvevik.mtools.sharing.di.app;

import com.garvevik.mtools.sharing.data.network.SharingApiService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import retrofit2.Retrofit;

public final class SharingApiServiceFactory implements Factory<SharingApiService> {
  private final SharingAppModule module;

  /**
   * Kept as a Provider so the Retrofit is looked up per get(), not when the factory is built.
   */
  private final Provider<Retrofit> retrofitProvider;

  public SharingApiServiceFactory(SharingAppModule module,
                                  Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public SharingApiService get() {
    return provideSharingApiService(module, retrofitProvider.get());
  }

  public static SharingApiServiceFactory create(SharingAppModule module,
                                                Provider<Retrofit> retrofitProvider) {
    return new SharingApiServiceFactory(module, retrofitProvider);
  }

  /**
   * Callable without a factory instance; if the module returns null, Preconditions.checkNotNull
   * throws NullPointerException with the given message.
   */
  public static SharingApiService provideSharingApiService(SharingAppModule instance,
                                                           Retrofit retrofit) {
    return Preconditions.checkNotNull(instance.provideSharingApiService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
