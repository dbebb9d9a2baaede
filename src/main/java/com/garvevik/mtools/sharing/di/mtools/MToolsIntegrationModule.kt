package com.garvevik.mtools.sharing.di.mtools

import com.garvevik.mtools.core.di.sidemenu.SideMenuFragmentInjector
import com.garvevik.mtools.signup.di.integration.SignupDependencies
import com.garvevik.mtools.signup.di.integration.SignupIntegration
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

/**
 * Use this dagger module to provide mTools dependencies.
 */
@Module
class MToolsIntegrationModule {

    /**
     * Unscoped, so every injection point gets a new SideMenuFragmentInjector.
     */
    @Provides
    fun provideSideMenuDependencies(): SideMenuFragmentInjector = SideMenuFragmentInjector()
    /**
     * Singleton, so all consumers share one SignupIntegration built from the SignupDependencies
     * binding.
     */
    @Provides
    @Singleton
    fun provideSignupIntegration(dependenciesProvider: SignupDependencies) = SignupIntegration(dependenciesProvider)
}
