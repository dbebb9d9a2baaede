/*
 * Supplies a MediaService built by SharingAppModule from a Retrofit instance, fetching that
 * Retrofit from its provider only when get() runs.
 */
package com.garvevik.mtools.sharing.di.app;

import com.garvevik.mtools.core.network.services.MediaService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import retrofit2.Retrofit;

public final class MediaServiceFactory implements Factory<MediaService> {
  private final SharingAppModule module;

  /**
   * Resolved on every get(), not in the constructor, so building the factory never forces the
   * Retrofit to be created.
   */
  private final Provider<Retrofit> retrofitProvider;

  public MediaServiceFactory(SharingAppModule module,
                             Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public MediaService get() {
    return provideMediaService(module, retrofitProvider.get());
  }

  public static MediaServiceFactory create(SharingAppModule module,
                                           Provider<Retrofit> retrofitProvider) {
    return new MediaServiceFactory(module, retrofitProvider);
  }

  /**
   * Static path used by get(); a null from provideMediaService throws NullPointerException with
   * the given message instead of reaching callers.
   */
  public static MediaService provideMediaService(SharingAppModule instance,
                                                 Retrofit retrofit) {
    return Preconditions.checkNotNull(instance.provideMediaService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
