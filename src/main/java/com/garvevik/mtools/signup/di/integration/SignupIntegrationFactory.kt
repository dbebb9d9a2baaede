/*
 * Creates a new SignupIntegration from the given dependencies on each call.
 */
package com.garvevik.mtools.signup.di.integration

class SignupIntegrationFactory {
    fun createIntegration(depsProvider: SignupDependencies) = SignupIntegration(depsProvider)
}
