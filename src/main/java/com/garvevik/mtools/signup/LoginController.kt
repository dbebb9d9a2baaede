/*
 * Forwards login triggers to a registered handler; onStart ignores its scope and triggers login at
 * once.
 */
package com.garvevik.mtools.signup

import kotlinx.coroutines.CoroutineScope

open class LoginController {

    private lateinit var loginHandler: LoginHandler

    fun setLoginHandler(loginHandler: LoginHandler) {
        this.loginHandler = loginHandler
    }

    open fun onStart(coroutineScope: CoroutineScope) {
        triggerLogin()
    }

    fun triggerLogin() {
        // Throws UninitializedPropertyAccessException if setLoginHandler was never called.
        loginHandler.onLogin()
    }

    interface LoginHandler {
        fun onLogin()
    }
}
