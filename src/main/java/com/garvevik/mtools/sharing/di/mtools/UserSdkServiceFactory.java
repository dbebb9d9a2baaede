/*
 * Supplies the signup UserSdkService by passing a Retrofit, fetched from its provider on each
 * get(), to SignupModule.provideUserSdkService.
 */
package com.garvevik.mtools.sharing.di.mtools;

import com.garvevik.mtools.signup.datalayer.UserSdkService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import retrofit2.Retrofit;

public final class UserSdkServiceFactory implements Factory<UserSdkService> {
  private final SignupModule module;

  /**
   * Not resolved in the constructor, so creating this factory does not build a Retrofit.
   */
  private final Provider<Retrofit> retrofitProvider;

  public UserSdkServiceFactory(SignupModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  /**
   * Shared by get() and by callers that already hold a Retrofit; a null from the module throws
   * NullPointerException with the given message.
   */
  public static UserSdkService provideUserSdkService(SignupModule instance, Retrofit retrofit) {
    return Preconditions.checkNotNull(instance.provideUserSdkService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static UserSdkServiceFactory create(SignupModule module,
      Provider<Retrofit> retrofitProvider) {
    return new UserSdkServiceFactory(module, retrofitProvider);
  }

  @Override
  public UserSdkService get() {
    return provideUserSdkService(module, retrofitProvider.get());
  }
}
