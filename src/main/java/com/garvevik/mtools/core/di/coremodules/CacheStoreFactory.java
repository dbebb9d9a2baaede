/*
 * Supplies the InMemoryCache from StorageModule.provideInMemoryCache. The factory has no
 * dependencies besides the module, so get only delegates to it.
 */
package com.garvevik.mtools.core.di.coremodules;

import com.garvevik.mtools.core.businesslayer.cache.InMemoryCache;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CacheStoreFactory implements Factory<InMemoryCache> {
  private final StorageModule module;

  public CacheStoreFactory(StorageModule module) {
    this.module = module;
  }

  @Override
  public InMemoryCache get() {
    return provideCacheStore(module);
  }

  public static CacheStoreFactory create(StorageModule module) {
    return new CacheStoreFactory(module);
  }

  public static InMemoryCache provideCacheStore(StorageModule instance) {
    // checkNotNull rejects a null cache with NullPointerException.
    return Preconditions.checkNotNull(instance.provideInMemoryCache(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
