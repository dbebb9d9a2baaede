/*
 * Wires the signup feature into the app graph. The application's component serves as
 * SignupDependencies, and those dependencies build the SignUpComponent that is handed out as
 * ActivityInjector.
 */
package com.garvevik.mtools.sharing.di.mtools

import com.garvevik.mtools.sharing.MToolsSharingApp
import com.garvevik.mtools.signup.datalayer.UserSdkService
import com.garvevik.mtools.signup.di.ActivityInjector
import com.garvevik.mtools.signup.di.SignUpComponent
import com.garvevik.mtools.signup.di.integration.SignupDependencies
import dagger.Module
import dagger.Provides
import javax.inject.Named
import javax.inject.Singleton
import retrofit2.Retrofit

@Module
class SignupModule {

    /**
     * Compiles only because the type returned by getComponent() implements SignupDependencies.
     */
    @Provides
    @Singleton
    fun provideSignupDependencyProvider(application: MToolsSharingApp): SignupDependencies = application.getComponent()

    @Provides
    @Singleton
    fun provideUserSdkService(@Named("signup_retrofit") retrofit: Retrofit): UserSdkService =
        retrofit.create(UserSdkService::class.java)

    /**
     * Built once from the singleton SignupDependencies, so every ActivityInjector consumer shares
     * one signup component.
     */
    @Provides
    @Singleton
    fun provideSignupComponent(userSdkDependencyProvider: SignupDependencies): ActivityInjector = SignUpComponent.builder()
            .build(userSdkDependencyProvider)
}
