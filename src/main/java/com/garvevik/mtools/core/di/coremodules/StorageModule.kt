/*
 * Dagger module for storage singletons. It provides two SharedPrefsHelper instances separated into
 * user scope and app scope by file name, an in-memory cache, and a DataCache that persists through
 * both preference files using Gson. The DataCache feeds TenantLinksManager.
 * TenantClientNameManager combines the client name holder, the app-scope prefs, the in-memory
 * cache and both named header interceptors, so it depends on those networking bindings being
 * present.
 */
package com.garvevik.mtools.core.di.coremodules

import android.content.Context
import com.google.gson.Gson
import com.garvevik.mtools.core.businesslayer.cache.DataCache
import com.garvevik.mtools.core.businesslayer.cache.InMemoryCache
import com.garvevik.mtools.core.businesslayer.common.ClientNameHolder
import com.garvevik.mtools.core.businesslayer.tenantlinks.TenantLinksManager
import com.garvevik.mtools.core.config.TenantClientNameManager
import com.garvevik.mtools.core.network.HeadersInterceptor
import com.garvevik.mtools.core.sharedprefs.SharedPrefsHelper
import dagger.Module
import dagger.Provides
import javax.inject.Named
import javax.inject.Singleton

@Module
@Suppress("unused", "UNUSED_PARAMETER")
class StorageModule {

    /**
     * The two helpers use different file names, so user-scope and app-scope values never share a
     * preference file. The qualifier alone decides which one is injected.
     */
    @Provides
    @Named("mtools_prefs_user_scope")
    @Singleton
    fun provideUserSharedPrefs(
        context: Context
    ): SharedPrefsHelper {
        return SharedPrefsHelper(context, "mtools_user_prefs")
    }

    /**
     * Same construction as the user-scope helper, differing only in the file name.
     */
    @Provides
    @Named("mtools_prefs_app_scope")
    @Singleton
    fun provideAppSharedPrefs(
        context: Context
    ): SharedPrefsHelper {
        return SharedPrefsHelper(context, "mtools_app_prefs")
    }

    @Provides
    @Singleton
    fun provideInMemoryCache(): InMemoryCache {
        return InMemoryCache()
    }

    /**
     * Takes the unqualified Gson binding. The two helpers are passed by position, user scope
     * first, so swapping the arguments would swap the scopes.
     */
    @Provides
    @Singleton
    fun providePersistentCache(
        @Named("mtools_prefs_user_scope")
        userSharedPrefs: SharedPrefsHelper,
        @Named("mtools_prefs_app_scope")
        appSharedPrefs: SharedPrefsHelper,
        gson: Gson
    ): DataCache {
        return DataCache(
            userSharedPrefs,
            appSharedPrefs,
            gson
        )
    }

    /**
     * Built on the persistent DataCache, so tenant links share its storage rather than the
     * in-memory cache.
     */
    @Provides
    @Named("mToolsTenantLinksRepository")
    @Singleton
    fun provideTenantLinksRepository(
        mToolsCorePersistentCache: DataCache
    ): TenantLinksManager {
        return TenantLinksManager(mToolsCorePersistentCache)
    }

    /**
     * Receives both the default and the refresh-token header interceptors, so it holds both header
     * sets at once.
     */
    @Provides
    @Named("mToolsTenantedApp")
    @Singleton
    fun provideAppConfig(
        @Named("mobileClientName")
        clientName: ClientNameHolder<String>,
        @Named("mtools_prefs_app_scope")
        appSharedPrefsManager: SharedPrefsHelper,
        inMemoryCache: InMemoryCache,
        @Named("headers_default")
        commonHeadersInterceptor: HeadersInterceptor,
        @Named("headers_refreshtoken")
        refreshTokenHeadersInterceptor: HeadersInterceptor
    ): TenantClientNameManager {
        return TenantClientNameManager(
            clientName,
            appSharedPrefsManager,
            inMemoryCache,
            commonHeadersInterceptor,
            refreshTokenHeadersInterceptor
        )
    }
}
