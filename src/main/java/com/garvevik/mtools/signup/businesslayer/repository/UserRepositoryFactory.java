/*
 * Supplies MToolsUserRepository instances through Dagger's Factory interface, building each one
 * around a UserSdkService obtained from an injected Provider. The static create method and the
 * constructor take the same single provider.
 */
package com.garvevik.mtools.signup.businesslayer.repository;

import com.garvevik.mtools.signup.datalayer.UserSdkService;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class UserRepositoryFactory implements Factory<MToolsUserRepository> {
  private final Provider<UserSdkService> userSdkServiceProvider;

  public UserRepositoryFactory(
      final Provider<UserSdkService> userSdkServiceProvider) {
    this.userSdkServiceProvider = userSdkServiceProvider;
  }

  public static UserRepositoryFactory create(
      final Provider<UserSdkService> userSdkServiceProvider) {
    return new UserRepositoryFactory(userSdkServiceProvider);
  }

  @Override
  public MToolsUserRepository get() {
    // The service is requested from its provider on every get call, so each repository gets
    // whatever instance the provider returns at that moment.
    return new MToolsUserRepository(userSdkServiceProvider.get());
  }
}
