/*
 * Runs the optional callback when called. A null callback does nothing.
 */
package com.garvevik.mtools.sharing.view.main

internal class LogoutUserCallback(private val callback: (() -> Unit)?) {
    fun run() {
        callback?.invoke()
    }
}
