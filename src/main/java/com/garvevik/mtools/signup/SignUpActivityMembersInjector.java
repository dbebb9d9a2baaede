/*
 * Static setters that fill the injectable fields of MToolsUserSdkActivity: two activity class
 * holders, the sign-up integration provider and the view model factory. Each setter assigns one
 * field, so the order of the calls does not matter.
 */
package com.garvevik.mtools.signup;

import androidx.lifecycle.ViewModelProvider;

import com.garvevik.mtools.core.businesslayer.common.ActivityClassHolder;
import com.garvevik.mtools.signup.di.integration.SignupIntegration;

import javax.inject.Provider;

public final class SignUpActivityMembersInjector {

    /**
     * This method and injectCommonHelper both take an ActivityClassHolder, so passing a holder to
     * the wrong one still compiles. This one fills guestModeActivityClassHolder.
     */
    public static void injectCommonService(MToolsUserSdkActivity instance, ActivityClassHolder guestModeActivityClassHolder) {
        instance.guestModeActivityClassHolder = guestModeActivityClassHolder;
    }

    public static void injectCommonHelper(MToolsUserSdkActivity instance, ActivityClassHolder mainActivityClassHolder) {
        instance.mainActivityClassHolder = mainActivityClassHolder;
    }

    /**
     * Stores the provider itself, so the activity obtains a SignupIntegration only when it calls
     * get() on it.
     */
    public static void injectIntegration(
            MToolsUserSdkActivity instance, Provider<SignupIntegration> userSdkInjector) {
        instance.userSdkInjector = userSdkInjector;
    }

    public static void injectViewModelFactory(MToolsUserSdkActivity instance, ViewModelProvider.Factory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
