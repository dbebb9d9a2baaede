/*
 * Lists every object the signup module takes from its host: business-layer holders, tenant links,
 * the SignupFeature, cache, shared preferences, Retrofit, the session, the error interceptor and
 * the tenant client name manager. Each getter is one hook through which the host supplies an
 * instance.
 */
package com.garvevik.mtools.signup.di.integration;

import com.garvevik.mtools.core.businesslayer.cache.InMemoryCache;
import com.garvevik.mtools.core.businesslayer.common.ActivityClassHolder;
import com.garvevik.mtools.core.businesslayer.tenantlinks.TenantLinksManager;
import com.garvevik.mtools.core.config.TenantClientNameManager;
import com.garvevik.mtools.core.network.ErrorResponseInterceptor;
import com.garvevik.mtools.core.session.AuthSessionManager;
import com.garvevik.mtools.core.sharedprefs.SharedPrefsHelper;
import com.garvevik.mtools.signup.SignupFeature;

import retrofit2.Retrofit;

public interface SignupDependencies {

    ActivityClassHolder getCommonBusinessLayer();
    TenantLinksManager getTenantLinks();
    SignupFeature getSignupFeature();
    InMemoryCache getCache();
    SharedPrefsHelper getSharedPrefs();
    Retrofit getRetrofit();
    AuthSessionManager getSession();
    ErrorResponseInterceptor getNetwork();
    /**
     * Returns the same ActivityClassHolder type as getCommonBusinessLayer, spelled out with its
     * full package name.
     */
    com.garvevik.mtools.core.businesslayer.common.ActivityClassHolder getCommonBusinessServices();
    TenantClientNameManager getRemoteConfig();
}
