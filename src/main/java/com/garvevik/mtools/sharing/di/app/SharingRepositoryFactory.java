/*
 * Supplies the PrefsRepository type by handing a SharedPrefsHelper to
 * SharingAppModule.provideSharingRepository. The helper is fetched from its provider each time
 * get() runs, and the result is checked for null.
 */
package com.garvevik.mtools.sharing.di.app;

import com.garvevik.mtools.core.sharedprefs.SharedPrefsHelper;
import com.garvevik.mtools.sharing.businesslayer.repository.PrefsRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class SharingRepositoryFactory implements Factory<PrefsRepository> {
  /**
   * Module that does the actual construction; held so each get() can delegate to it.
   */
  private final SharingAppModule module;

  private final Provider<SharedPrefsHelper> sharedPrefsProvider;

  public SharingRepositoryFactory(SharingAppModule module,
                                  Provider<SharedPrefsHelper> sharedPrefsProvider) {
    this.module = module;
    this.sharedPrefsProvider = sharedPrefsProvider;
  }

  @Override
  public PrefsRepository get() {
    return provideSharingRepository(module, sharedPrefsProvider.get());
  }

  public static SharingRepositoryFactory create(SharingAppModule module,
                                                Provider<SharedPrefsHelper> sharedPrefsProvider) {
    return new SharingRepositoryFactory(module, sharedPrefsProvider);
  }

  /**
   * Also usable directly with a module and helper already in hand; a null from the module ends in
   * NullPointerException rather than a null return.
   */
  public static PrefsRepository provideSharingRepository(SharingAppModule instance,
                                                         SharedPrefsHelper sharedPrefs) {
    return Preconditions.checkNotNull(instance.provideSharingRepository(sharedPrefs), "Cannot return null from a non-@Nullable @Provides method");
  }
}
