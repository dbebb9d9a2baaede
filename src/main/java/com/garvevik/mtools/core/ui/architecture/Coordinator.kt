package com.garvevik.mtools.core.ui.architecture

/**
 * Drives a flow of screens through the [FragmentNavigator] it is given. [start] and [stop] run
 * [onStart] and [onStop] once each per start; [destroy] stops and lets go of the navigator.
 */
abstract class Coordinator {

    var navigator: FragmentNavigator? = null

    var isStarted: Boolean = false
        private set

    fun attach(navigator: FragmentNavigator?) {
        this.navigator = navigator
        onAttach()
    }

    fun detach() {
        navigator = null
    }

    fun start() {
        if (isStarted) return
        isStarted = true
        onStart()
    }

    fun stop() {
        if (!isStarted) return
        isStarted = false
        onStop()
    }

    fun destroy() {
        stop()
        detach()
    }

    open fun onAttach() {}

    open fun onStart() {}

    open fun onStop() {}

    open fun showLoading() {}
}
