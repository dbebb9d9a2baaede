/*
 * A function object with no arguments that calls showHomeScreen with true.
 */
package com.garvevik.mtools.sharing.view.main

internal class SetFlagTrueAction(private val viewModel: MToolsSharingMainViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.showHomeScreen(true)
    }
}
