/*
 * Dagger factory that yields a UserSdkService by handing a Retrofit instance to
 * UserSdkServiceModule.provideUserSdkService. get() pulls Retrofit from its provider and delegates
 * to the static method, which throws NullPointerException if the module returns null.
 */
package com.garvevik.mtools.signup.di.network;

import com.garvevik.mtools.signup.datalayer.UserSdkService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class UserSdkServiceFactory implements Factory<UserSdkService> {

  private final UserSdkServiceModule module;
  private final Provider<Retrofit> retrofit;

  public UserSdkServiceFactory(UserSdkServiceModule module, Provider<Retrofit> retrofit) {
    this.module = module;
    this.retrofit = retrofit;
  }

  public static UserSdkServiceFactory create(UserSdkServiceModule module,
      Provider<Retrofit> retrofit) {
    return new UserSdkServiceFactory(module, retrofit);
  }

  public static UserSdkService provideUserSdkService(UserSdkServiceModule module,
      Retrofit retrofit) {
    return Preconditions.checkNotNull(module.provideUserSdkService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public UserSdkService get() {
    // Nothing is cached here; each call asks the module again, using whatever Retrofit the
    // provider returns at that moment.
    return provideUserSdkService(module, retrofit.get());
  }
}
