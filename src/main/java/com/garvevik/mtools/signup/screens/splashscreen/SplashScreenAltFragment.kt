/*
 * Shows a loading indicator while SplashScreenViewModel initialises the app, then reports success
 * or failure to a SplashScreenListener. onCreate looks up the listener from the host activity,
 * which must implement MToolsFragmentOwner; provideListener does a similar lookup with a cast
 * check on the provider. Each view creation starts initialiseApp and observes the initialised and
 * errors LiveData on the view's lifecycle, and each consumed event becomes one listener call.
 */
package com.garvevik.mtools.signup.screens.splashscreen

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.garvevik.mtools.core.ConsumableValue
import com.garvevik.mtools.core.MToolsFragmentOwner
import com.garvevik.mtools.core.event.MToolsEventListenerProvider
import com.garvevik.mtools.core.ui.architecture.ViewModelFragment
import com.garvevik.mtools.core.ui.views.MToolsCircularLoadingIndicator
import com.garvevik.mtools.signup.R

class SplashScreenAltFragment :
    ViewModelFragment<SplashScreenViewModel, SplashScreenListener>() {

    companion object {
        fun newInstance() = SplashScreenAltFragment()
    }

    override fun getViewModelClass() = SplashScreenViewModel::class

    /**
     * If the provider is not an MToolsEventListenerProvider, the ClassCastException is wrapped in
     * a RuntimeException whose message names the provider's actual class.
     */
    override fun provideListener(): SplashScreenListener {
        val fragmentClass = this::class
        val eventListenerProvider = try {
            (activity as MToolsFragmentOwner).getEventListenerProvider(fragmentClass, null) as MToolsEventListenerProvider
        } catch (e: ClassCastException) {
            throw RuntimeException(
                "The MToolEventListenerProvider (i.e. " +
                    (activity as MToolsFragmentOwner).getEventListenerProvider(fragmentClass, null).javaClass.canonicalName +
                    ") returned by the MToolsFragmentOwner needs to be a subclass of " +
                    MToolsEventListenerProvider::class.java.canonicalName + ".",
                e,
            )
        }
        return eventListenerProvider.getEventListener(SplashScreenListener::class, null) as SplashScreenListener
    }

    /**
     * Lazy and backed by requireView, so the first read must come after the view exists, as it
     * does in onViewCreated.
     */
    private val loadingIndicator: MToolsCircularLoadingIndicator by lazy {
        requireView().findViewById<MToolsCircularLoadingIndicator>(R.id.mmt_splash_screen_alt_loading_indicator)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val hostActivity = activity
        val listenerClass = SplashScreenListener::class
        val fragmentClass = SplashScreenAltFragment::class
        // A null activity falls through to checkNotNull, which throws IllegalStateException with
        // its message; a non-null activity of another type reaches the IllegalStateException
        // below.
        if (hostActivity is MToolsFragmentOwner) {
            listener = hostActivity.getEventListenerProvider(fragmentClass, null).getEventListener(listenerClass)
            return
        }
        checkNotNull(hostActivity) { "Activity cannot be null." }
        throw IllegalStateException("${hostActivity.javaClass.canonicalName} needs to to implement MToolsFragmentOwner.")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = inflater.inflate(R.layout.mmt_layout_splash_screen_alt, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        loadingIndicator.show()

        viewModel.initialiseApp()
        viewModel
            .initialised
            .observe(viewLifecycleOwner) {
                handleSuccess(it)
            }
        viewModel
            .errors
            .observe(viewLifecycleOwner) {
                handleError(it)
            }
    }

    private fun handleSuccess(event: ConsumableValue<Boolean>) {
        // LiveData hands its latest value to every new observer, so the listener is called only
        // when consume() returns a non-null value.
        event.consume()?.let {
            listener?.onSplashScreenSuccess(this)
        }
    }

    private fun handleError(event: ConsumableValue<Throwable>) {
        event.consume()?.let {
            listener?.onSplashScreenError(this, it)
        }
    }
}
