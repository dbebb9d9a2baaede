/*
 * Supplies a LocationProvider by passing an Android Context to
 * NetworkModule.provideLocationService. The context comes from its provider on each get call, and
 * the module builds the result with no further inputs.
 */
package com.garvevik.mtools.core.di.coremodules;

import android.content.Context;

import com.garvevik.mtools.core.location.LocationProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LocationProviderFactory implements Factory<LocationProvider> {
  private final NetworkModule module;

  private final Provider<Context> contextProvider;

  public LocationProviderFactory(NetworkModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public LocationProvider get() {
    // contextProvider is read here at call time, not in the constructor, so the factory can be
    // created before a context is available.
    return provideLocationProvider(module, contextProvider.get());
  }

  public static LocationProviderFactory create(NetworkModule module,
      Provider<Context> contextProvider) {
    return new LocationProviderFactory(module, contextProvider);
  }

  public static LocationProvider provideLocationProvider(NetworkModule instance,
      Context context) {
    // checkNotNull turns a null module result into a NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideLocationService(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
