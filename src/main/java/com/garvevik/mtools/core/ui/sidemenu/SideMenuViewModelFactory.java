/*
 * Dagger factory that builds a SideMenuController from a TenantLinksManager and an InMemoryCache.
 * Both providers are queried on every get() call, so each controller is new and receives whatever
 * instances the providers return at that moment. The static create method only wraps the
 * constructor.
 */
package com.garvevik.mtools.core.ui.sidemenu;

import com.garvevik.mtools.core.businesslayer.cache.InMemoryCache;
import com.garvevik.mtools.core.businesslayer.tenantlinks.TenantLinksManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SideMenuViewModelFactory implements Factory<SideMenuController> {
  private final Provider<TenantLinksManager> tenantLinksManagerProvider;
  private final Provider<InMemoryCache> cacheProvider;

  public SideMenuViewModelFactory(Provider<TenantLinksManager> tenantLinksManagerProvider, Provider<InMemoryCache> cacheProvider) {
    this.tenantLinksManagerProvider = tenantLinksManagerProvider;
    this.cacheProvider = cacheProvider;
  }

  @Override
  public SideMenuController get() {
    // Argument order must match the SideMenuController constructor: links manager first, cache
    // second.
    SideMenuController controller = new SideMenuController(this.tenantLinksManagerProvider.get(), this.cacheProvider.get());
    return controller;
  }

  public static SideMenuViewModelFactory create(Provider<TenantLinksManager> tenantLinksManagerProvider, Provider<InMemoryCache> cacheProvider) {
    return new SideMenuViewModelFactory(tenantLinksManagerProvider, cacheProvider);
  }
}
