package com.garvevik.mtools.core.ui.architecture

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * Drives a flow of screens through the [FragmentNavigator] it is given. [start] and [stop] run
 * [onStart] then [onDriveUi], and [onStop] then [onStopDrivingUi], once each per start; [destroy]
 * stops, lets go of the navigator and cancels [scope], which runs the flow's jobs on the main thread.
 */
abstract class Coordinator {

    var navigator: FragmentNavigator? = null

    val scope = CloseableCoroutineScope(SupervisorJob() + Dispatchers.Main)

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
        onDriveUi()
    }

    fun stop() {
        if (!isStarted) return
        isStarted = false
        onStop()
        onStopDrivingUi()
    }

    fun destroy() {
        stop()
        detach()
        scope.close()
    }

    open fun onAttach() {}

    open fun onStart() {}

    open fun onStop() {}

    open fun onDriveUi() {}

    open fun onStopDrivingUi() {}

    /** Called when the screen on top of the navigator's back stack changes. */
    open fun displayedScreenChanged() {}

    open fun showLoading() {}
}
