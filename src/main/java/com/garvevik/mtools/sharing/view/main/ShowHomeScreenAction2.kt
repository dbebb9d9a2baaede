/*
 * Another no-argument callback that calls showHomeScreen() on the view model, with nothing passed
 * in.
 */
package com.garvevik.mtools.sharing.view.main

class ShowHomeScreenAction2(private val viewModel: MToolsSharingMainViewModel) : () -> Unit {
    override fun invoke() = viewModel.showHomeScreen()
}
