/*
 * Supplies an ErrorResponseInterceptor from NetworkModule.provideMToolsErrorResponseInterceptor.
 * It has no dependencies besides the module, so get simply delegates to the static method.
 */
package com.garvevik.mtools.core.di.coremodules;

import com.garvevik.mtools.core.network.ErrorResponseInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RequestConfigFactory implements Factory<ErrorResponseInterceptor> {
  private final NetworkModule module;

  public RequestConfigFactory(NetworkModule module) {
    this.module = module;
  }

  @Override
  public ErrorResponseInterceptor get() {
    return provideRequestConfig(module);
  }

  public static RequestConfigFactory create(NetworkModule module) {
    return new RequestConfigFactory(module);
  }

  public static ErrorResponseInterceptor provideRequestConfig(NetworkModule instance) {
    // checkNotNull makes a null interceptor fail here with NullPointerException, not later at use.
    return Preconditions.checkNotNull(instance.provideMToolsErrorResponseInterceptor(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
