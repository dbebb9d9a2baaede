/*
 * Supplies a SharedPrefsHelper via StorageModule.provideUserSharedPrefs, given an Android Context.
 * SharedPrefsFactory returns the same type from provideAppSharedPrefs. Only the module method
 * differs, so the two factories must not be swapped.
 */
package com.garvevik.mtools.core.di.coremodules;

import android.content.Context;

import com.garvevik.mtools.core.sharedprefs.SharedPrefsHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SecureSharedPrefsFactory implements Factory<SharedPrefsHelper> {
  private final StorageModule module;

  private final Provider<Context> contextProvider;

  public SecureSharedPrefsFactory(StorageModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public SharedPrefsHelper get() {
    // The context is resolved from its provider at call time, on each call.
    return provideSecureSharedPrefs(module, contextProvider.get());
  }

  public static SecureSharedPrefsFactory create(StorageModule module,
      Provider<Context> contextProvider) {
    return new SecureSharedPrefsFactory(module, contextProvider);
  }

  public static SharedPrefsHelper provideSecureSharedPrefs(StorageModule instance,
      Context context) {
    // This delegates to provideUserSharedPrefs, not provideAppSharedPrefs. A null result throws
    // NullPointerException.
    return Preconditions.checkNotNull(instance.provideUserSharedPrefs(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
