package com.garvevik.mtools.signup.screens.splashscreen

import androidx.fragment.app.Fragment
import com.garvevik.mtools.core.event.FragmentListener

/**
 * @see SplashScreenFragment
 */
abstract class SplashScreenListener : FragmentListener {

    /**
     * This is a no-op by default, so subclasses override only the callbacks they need.
     */
    override fun handleFragment(fragment: Fragment) {
    }

    /**
     * The initialisation of the app was successful
     */
    open fun onSplashScreenSuccess(splashScreenFragment: Fragment) {
    }

    /**
     * Error while trying to initialise the app
     */
    open fun onSplashScreenError(splashScreenFragment: Fragment, error: Throwable) {
    }
}
