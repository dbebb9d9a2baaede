/*
 * Static setters that fill the injectable fields of MToolsSharingMainActivity: the fragment
 * injector, the in-memory cache, the side menu injector, the sign-up integration and the view
 * model factory. Each method assigns exactly one field and reads nothing else, so the calls may
 * run in any order. The activity must not read a field before its setter has run.
 */
package com.garvevik.mtools.sharing.view.main;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.garvevik.mtools.core.businesslayer.cache.InMemoryCache;
import com.garvevik.mtools.core.di.sidemenu.SideMenuFragmentInjector;
import com.garvevik.mtools.signup.di.integration.SignupIntegration;

import dagger.android.DispatchingAndroidInjector;

/**
 * There are only static methods, and writing the fields directly requires them to be visible from
 * this package.
 */
public final class MainActivityMembersInjector {

    public static void injectFragmentInjector(MToolsSharingMainActivity instance, DispatchingAndroidInjector<Fragment> fragmentInjector) {
        instance.fragmentInjector = fragmentInjector;
    }

    public static void injectCache(MToolsSharingMainActivity instance, InMemoryCache mToolsCoreInMemoryCache) {
        instance.mToolsCoreInMemoryCache = mToolsCoreInMemoryCache;
    }

    public static void injectSideMenu(MToolsSharingMainActivity instance, SideMenuFragmentInjector mToolsCoreInjector) {
        instance.mToolsCoreInjector = mToolsCoreInjector;
    }

    public static void injectSignUpIntegration(MToolsSharingMainActivity instance, SignupIntegration userSdkInjector) {
        instance.userSdkInjector = userSdkInjector;
    }

    public static void injectViewModelFactory(MToolsSharingMainActivity instance, ViewModelProvider.Factory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
