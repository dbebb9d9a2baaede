package com.garvevik.mtools.signup

/**
 * The login-complete hook that the host app hands to signup through SignupDependencies.
 */
open class SignupFeature : LoginController()
