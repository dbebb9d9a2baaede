/*
 * Creates the UserSdkService implementation by having the given Retrofit instance generate it from
 * the interface.
 */
package com.garvevik.mtools.signup.di.network

import com.garvevik.mtools.signup.datalayer.UserSdkService
import retrofit2.Retrofit

class UserSdkServiceModule {
    fun provideUserSdkService(retrofit: Retrofit): UserSdkService {
        return retrofit.create(UserSdkService::class.java)
    }
}
