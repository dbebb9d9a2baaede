/*
 * Static member-injection helpers for MToolsSharingApp, each writing one dependency straight into
 * an app field: the activity DispatchingAndroidInjector, the InMemoryCache, the signup
 * ActivityInjector and the MToolsUserRepository. Each field takes whatever value is passed, null
 * included, and an earlier value is overwritten. Code that reads these fields has to run after
 * these calls.
 */
package com.garvevik.mtools.sharing;

import android.app.Activity;

import com.garvevik.mtools.core.businesslayer.cache.InMemoryCache;
import com.garvevik.mtools.signup.businesslayer.repository.MToolsUserRepository;
import com.garvevik.mtools.signup.di.ActivityInjector;

import dagger.android.DispatchingAndroidInjector;

public final class MToolsSharingAppInjectors {

    public static void injectActivityInjector(MToolsSharingApp app, DispatchingAndroidInjector<Activity> dispatchingAndroidInjector) {
        app.dispatchingAndroidInjector = dispatchingAndroidInjector;
    }

    public static void injectCache(MToolsSharingApp app, InMemoryCache inMemoryCache) {
        app.mToolsCoreInMemoryCache = inMemoryCache;
    }

    public static void injectSignupComponent(MToolsSharingApp app, ActivityInjector activityInjector) {
        app.mToolsUserSdkActivityComponent = activityInjector;
    }

    public static void injectSignupRepository(MToolsSharingApp app, MToolsUserRepository userRepository) {
        app.userRepository = userRepository;
    }
}
