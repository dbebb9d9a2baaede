/*
 * Supplies the sharing feature's singletons to Dagger: two Retrofit service interfaces, a
 * prefs-backed repository and a context provider. Every binding is @Singleton, so the component
 * creates each one once and reuses it.
 */
package com.garvevik.mtools.sharing.di.app

import android.content.Context
import com.garvevik.mtools.core.network.ApplicationContextProvider
import com.garvevik.mtools.core.network.CompressorContextProvider
import com.garvevik.mtools.core.network.services.MediaService
import com.garvevik.mtools.core.sharedprefs.SharedPrefsHelper
import com.garvevik.mtools.sharing.businesslayer.repository.PrefsRepository
import com.garvevik.mtools.sharing.data.network.SharingApiService
import dagger.Module
import dagger.Provides
import javax.inject.Named
import javax.inject.Singleton
import retrofit2.Retrofit

/**
 * Dagger module providing dependencies of the sharing process.
 */
@Module
class SharingAppModule {

    /**
     * Built from the same "signup_retrofit" instance as MediaService, so both services share its
     * base URL and client setup.
     */
    @Provides
    @Singleton
    fun provideSharingApiService(@Named("signup_retrofit") retrofit: Retrofit): SharingApiService =
        retrofit.create(SharingApiService::class.java)

    @Provides
    @Singleton
    fun provideSharingRepository(pref: SharedPrefsHelper) = PrefsRepository(pref)

    /**
     * Wraps the injected Context in ApplicationContextProvider, which callers see only as a
     * CompressorContextProvider.
     */
    @Provides
    @Singleton
    fun provideNetworkChecker(
        context: Context
    ): CompressorContextProvider = ApplicationContextProvider(context)

    @Provides
    @Singleton
    fun provideMediaService(
        @Named("signup_retrofit") retrofit: Retrofit
    ): MediaService =
        retrofit.create(MediaService::class.java)



}
