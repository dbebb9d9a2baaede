package com.garvevik.mtools.core.ui.navigation

import com.garvevik.mtools.core.ui.MToolsAppContainerLayout

/**
 * An activity that holds its screens in an [MToolsAppContainerLayout], whose drawer the screens open and lock.
 */
interface MToolsAppContainerLayoutProvider {
    val mToolsAppContainerLayout: MToolsAppContainerLayout

    val drawerController: DrawerController
        get() = mToolsAppContainerLayout

    fun getAppContainerLayout(): MToolsAppContainerLayout = mToolsAppContainerLayout
}
