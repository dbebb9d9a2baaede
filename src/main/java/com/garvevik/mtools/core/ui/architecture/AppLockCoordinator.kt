package com.garvevik.mtools.core.ui.architecture

import com.garvevik.mtools.core.event.FragmentListener
import com.garvevik.mtools.core.ui.views.fragments.applock.AppLockFragment
import com.garvevik.mtools.core.ui.views.fragments.applock.ErrorType
import kotlin.reflect.KClass

/**
 * Locks the app behind the [AppLockFragment] of one [ErrorType] (maintenance, outdated client,
 * no connection, ...). The confirm button of the lock screen calls the unlock callback.
 */
class AppLockCoordinator : BaseCoordinator() {

    private var errorType: ErrorType = ErrorType.SOMETHING_WENT_WRONG
    private var onUnlocked: (() -> Unit)? = null

    fun setErrorType(errorType: ErrorType) {
        this.errorType = errorType
    }

    fun setOnUnlocked(onUnlocked: (() -> Unit)?) {
        this.onUnlocked = onUnlocked
    }

    fun setup(errorType: ErrorType, onUnlocked: (() -> Unit)?) {
        setErrorType(errorType)
        setOnUnlocked(onUnlocked)
    }

    override fun onStart() {
        val config = AppLockFragment.AppLockScreenConfig(
            lockType = errorType,
            appLockScreenDisplaySettings = AppLockFragment.settingsFor(errorType)
        )
        navigator?.showFragment(AppLockFragment.newInstance(config), false, FragmentNavigator.ScreenTransition.NONE)
    }

    @Suppress("UNCHECKED_CAST")
    override fun <T : FragmentListener> getEventListener(listener: KClass<T>, tag: String?): T? =
        if (listener == AppLockFragment.AppLockListener::class) {
            object : AppLockFragment.AppLockListener() {
                override fun onConfirm(fragment: AppLockFragment) {
                    onUnlocked?.invoke()
                }
            } as T
        } else {
            null
        }
}
