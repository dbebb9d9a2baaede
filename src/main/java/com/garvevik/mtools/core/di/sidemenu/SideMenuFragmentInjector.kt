/*
 * Supplies Fragment injection for the side menu. On construction it builds its own
 * SideMenuComponent and has that component fill dispatchingAndroidInjector. androidInjector() then
 * returns that dispatcher to callers.
 */
package com.garvevik.mtools.core.di.sidemenu

import androidx.fragment.app.Fragment
import com.garvevik.mtools.core.FragmentInjectorBuilder
import com.garvevik.mtools.core.utils.LogUtils
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import javax.inject.Inject
import timber.log.Timber

class SideMenuFragmentInjector : FragmentInjectorBuilder {

    @Inject
    lateinit var dispatchingAndroidInjector: DispatchingAndroidInjector<Fragment>

    private val sideMenuComponent = SideMenuComponent.factory().create()

    /**
     * Field initializers run before init, so sideMenuComponent already exists here. Injection must
     * come before the log because the log reads the lateinit field.
     */
    init {
        sideMenuComponent.inject(this)
        Timber.d(
            "Injection: ${LogUtils.describe(this)} #init: ${LogUtils.describe(
                sideMenuComponent
            )},  ${LogUtils.describe(dispatchingAndroidInjector)}"
        )
    }

    override fun androidInjector(): AndroidInjector<Fragment> {
        return dispatchingAndroidInjector
    }
}
