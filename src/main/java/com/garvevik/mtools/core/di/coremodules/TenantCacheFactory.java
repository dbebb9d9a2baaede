/*
 * Builds a DataCache through StorageModule.providePersistentCache from two SharedPrefsHelper
 * instances and a Gson. get reads the three providers in argument order on each call. The two
 * preference helpers share one type, so only their position sets which is which.
 */
package com.garvevik.mtools.core.di.coremodules;

import com.google.gson.Gson;

import com.garvevik.mtools.core.businesslayer.cache.DataCache;
import com.garvevik.mtools.core.sharedprefs.SharedPrefsHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class TenantCacheFactory implements Factory<DataCache> {
  private final StorageModule module;

  private final Provider<SharedPrefsHelper> prefsProvider;

  /**
   * This is a second SharedPrefsHelper provider of the same type as prefsProvider. Exchanging the
   * two in create would compile but hand the module its arguments in the opposite order.
   */
  private final Provider<SharedPrefsHelper> secondPrefsProvider;

  private final Provider<Gson> gsonProvider;

  public TenantCacheFactory(StorageModule module,
      Provider<SharedPrefsHelper> prefsProvider,
      Provider<SharedPrefsHelper> secondPrefsProvider,
      Provider<Gson> gsonProvider) {
    this.module = module;
    this.prefsProvider = prefsProvider;
    this.secondPrefsProvider = secondPrefsProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public DataCache get() {
    // prefsProvider, secondPrefsProvider and gsonProvider are read in that order. The module gets
    // the first helper as its first argument and the second as its second.
    return provideTenantCache(module, prefsProvider.get(), secondPrefsProvider.get(), gsonProvider.get());
  }

  public static TenantCacheFactory create(StorageModule module,
      Provider<SharedPrefsHelper> prefsProvider,
      Provider<SharedPrefsHelper> secondPrefsProvider,
      Provider<Gson> gsonProvider) {
    return new TenantCacheFactory(module, prefsProvider, secondPrefsProvider, gsonProvider);
  }

  public static DataCache provideTenantCache(StorageModule instance, SharedPrefsHelper prefs,
      SharedPrefsHelper secondPrefs, Gson gson) {
    // checkNotNull ensures a non-null DataCache and throws NullPointerException with this message
    // otherwise.
    return Preconditions.checkNotNull(instance.providePersistentCache(prefs, secondPrefs, gson), "Cannot return null from a non-@Nullable @Provides method");
  }
}
