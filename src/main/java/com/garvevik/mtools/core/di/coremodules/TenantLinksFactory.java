/*
 * Supplies a TenantLinksManager by passing a DataCache to
 * StorageModule.provideTenantLinksRepository. The cache is taken from its provider on each get
 * call. Through TenantCacheFactory, that cache can in turn depend on two preference helpers and a
 * Gson.
 */
package com.garvevik.mtools.core.di.coremodules;

import com.garvevik.mtools.core.businesslayer.cache.DataCache;
import com.garvevik.mtools.core.businesslayer.tenantlinks.TenantLinksManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class TenantLinksFactory implements Factory<TenantLinksManager> {
  private final StorageModule module;

  private final Provider<DataCache> cacheProvider;

  public TenantLinksFactory(StorageModule module, Provider<DataCache> cacheProvider) {
    this.module = module;
    this.cacheProvider = cacheProvider;
  }

  @Override
  public TenantLinksManager get() {
    // cacheProvider is resolved at call time, and its DataCache goes straight to the module.
    return provideTenantLinks(module, cacheProvider.get());
  }

  public static TenantLinksFactory create(StorageModule module,
      Provider<DataCache> cacheProvider) {
    return new TenantLinksFactory(module, cacheProvider);
  }

  public static TenantLinksManager provideTenantLinks(StorageModule instance, DataCache cache) {
    // A null manager from the module raises NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideTenantLinksRepository(cache), "Cannot return null from a non-@Nullable @Provides method");
  }
}
