/*
 * Hands out the ActivityInjector through component() to callers holding this interface.
 */
package com.garvevik.mtools.signup.di.integration;

import com.garvevik.mtools.signup.di.ActivityInjector;

public interface SignupComponentProvider {

    ActivityInjector component();
}
