/*
 * Supplies a SharedPrefsHelper via StorageModule.provideAppSharedPrefs from an Android Context. It
 * has the same type and input as SecureSharedPrefsFactory, but a different module method. Each get
 * call reads the context fresh.
 */
package com.garvevik.mtools.core.di.coremodules;

import android.content.Context;

import com.garvevik.mtools.core.sharedprefs.SharedPrefsHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SharedPrefsFactory implements Factory<SharedPrefsHelper> {
  private final StorageModule module;

  private final Provider<Context> contextProvider;

  public SharedPrefsFactory(StorageModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public SharedPrefsHelper get() {
    // contextProvider is queried on every call, not stored, so the factory holds only final
    // references.
    return provideSharedPrefs(module, contextProvider.get());
  }

  public static SharedPrefsFactory create(StorageModule module,
      Provider<Context> contextProvider) {
    return new SharedPrefsFactory(module, contextProvider);
  }

  public static SharedPrefsHelper provideSharedPrefs(StorageModule instance, Context context) {
    // This uses provideAppSharedPrefs. A null helper makes checkNotNull throw NullPointerException
    // with this message.
    return Preconditions.checkNotNull(instance.provideAppSharedPrefs(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
