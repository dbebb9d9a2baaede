/*
 * Static setters that fill three fields of an MToolsSharingPushNotificationService: a Gson
 * instance, an in-memory cache and a user repository. Each method only assigns the object it is
 * given. A field stays unset until its matching setter has run, and the setters can run in any
 * order.
 */
package com.garvevik.mtools.sharing.notification.firebase;

import com.google.gson.Gson;
import com.garvevik.mtools.core.businesslayer.cache.InMemoryCache;
import com.garvevik.mtools.signup.businesslayer.repository.MToolsUserRepository;

public final class PushNotificationServiceMembersInjector {
    public static void injectGson(MToolsSharingPushNotificationService mToolsSharingPushNotificationService, Gson gson) {
        mToolsSharingPushNotificationService.gson = gson;
    }

    /**
     * The method name says cache store, but it assigns the inMemoryCache field.
     */
    public static void injectCacheStore(MToolsSharingPushNotificationService mToolsSharingPushNotificationService, InMemoryCache inMemoryCache) {
        mToolsSharingPushNotificationService.inMemoryCache = inMemoryCache;
    }

    public static void injectSignupRepository(MToolsSharingPushNotificationService mToolsSharingPushNotificationService, MToolsUserRepository mToolsUserRepository) {
        mToolsSharingPushNotificationService.userRepository = mToolsUserRepository;
    }
}
