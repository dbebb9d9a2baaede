/*
 * Supplies a ChuckInterceptor by giving an Android Context to
 * NetworkModule.provideChuckInterceptor. The context is fetched from its provider on every get
 * call, so the factory itself keeps no context.
 */
package com.garvevik.mtools.core.di.coremodules;

import android.content.Context;

import com.readystatesoftware.chuck.ChuckInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ChuckFactory implements Factory<ChuckInterceptor> {
  private final NetworkModule module;

  private final Provider<Context> contextProvider;

  public ChuckFactory(NetworkModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public ChuckInterceptor get() {
    // The context is read from the provider here, just before the module call.
    return provideChuck(module, contextProvider.get());
  }

  public static ChuckFactory create(NetworkModule module,
      Provider<Context> contextProvider) {
    return new ChuckFactory(module, contextProvider);
  }

  public static ChuckInterceptor provideChuck(NetworkModule instance,
      Context context) {
    // A null interceptor from the module fails with NullPointerException and this message.
    return Preconditions.checkNotNull(instance.provideChuckInterceptor(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
