package com.garvevik.mtools.core.ui.architecture

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import com.garvevik.mtools.core.event.FragmentListener

/**
 * A screen that reports to a listener of type [R]. The listener is looked up on first use through
 * the factory the screen overrides (the factories answer null unless overridden), or set by the screen.
 */
abstract class BaseFragment<R : FragmentListener> : Fragment() {

    private var currentListener: R? = null

    var listener: R?
        @JvmName("listenerValue") get() {
            if (currentListener == null) {
                currentListener = createAnyListener()
            }
            return currentListener
        }
        @JvmName("listenerValue") set(value) {
            currentListener = value
        }

    val eventListener: R?
        @JvmName("eventListenerValue") get() = listener

    val navigator: R?
        get() = listener

    val presenter: R?
        get() = listener

    fun listenerOrNull(): R? = listener

    fun eventListenerOrNull(): R? = listener

    private fun createAnyListener(): R? =
        createEventListener() ?: resolveListener() ?: createListener() ?: getEventListener()
            ?: provideListener() ?: getListener() ?: provideEventListener() ?: createPresenter()
            ?: createNavigator() ?: createScreenListener() ?: createFragmentListener()

    protected open fun createEventListener(): R? = null
    protected open fun resolveListener(): R? = null
    protected open fun createListener(): R? = null
    protected open fun getEventListener(): R? = null
    protected open fun provideListener(): R? = null
    protected open fun getListener(): R? = null
    protected open fun provideEventListener(): R? = null
    protected open fun createPresenter(): R? = null
    protected open fun createNavigator(): R? = null
    protected open fun createScreenListener(): R? = null
    protected open fun createFragmentListener(): R? = null

    /**
     * Returns true when the screen handled the back press itself. Asked first on each back press
     * while the screen is started; otherwise the press goes on to the screens below and the host.
     */
    open fun onBackPressed(): Boolean = false

    /**
     * The back callback registered in onCreate; a screen that leaves back presses to the host
     * disables it.
     */
    val backPressedCallback: OnBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            if (!onBackPressed()) {
                isEnabled = false
                requireActivity().onBackPressedDispatcher.onBackPressed()
                isEnabled = true
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requireActivity().onBackPressedDispatcher.addCallback(this, backPressedCallback)
    }

    private val screenLifecycleObservers = mutableListOf<ScreenLifecycle>()

    /**
     * Forwards this screen's lifecycle to [observer] (e.g. a map view's lifecycle dispatcher) until
     * the view is destroyed. Added before super.onCreateView, it gets onCreate from there.
     */
    fun addLifecycleObserver(observer: ScreenLifecycle) {
        screenLifecycleObservers.add(observer)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        screenLifecycleObservers.forEach { it.onCreate(savedInstanceState) }
        return view
    }

    override fun onStart() {
        super.onStart()
        screenLifecycleObservers.forEach { it.onStart() }
    }

    override fun onResume() {
        super.onResume()
        screenLifecycleObservers.forEach { it.onResume() }
    }

    override fun onPause() {
        screenLifecycleObservers.forEach { it.onPause() }
        super.onPause()
    }

    override fun onStop() {
        screenLifecycleObservers.forEach { it.onStop() }
        super.onStop()
    }

    override fun onLowMemory() {
        super.onLowMemory()
        screenLifecycleObservers.forEach { it.onLowMemory() }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        screenLifecycleObservers.forEach { it.onSaveState(outState) }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        screenLifecycleObservers.forEach { it.onDestroy() }
        screenLifecycleObservers.clear()
    }

    fun navigateBack() {
        activity?.onBackPressedDispatcher?.onBackPressed()
    }

    fun finish() {
        activity?.finish()
    }
}
