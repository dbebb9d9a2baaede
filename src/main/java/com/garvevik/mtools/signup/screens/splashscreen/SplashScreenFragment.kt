/*
 * Shows a loading indicator while SplashScreenViewModel initialises the app, then tells a
 * SplashScreenListener whether initialisation succeeded or failed. In onCreate the listener comes
 * from the host activity, which has to implement MToolsFragmentOwner; provideListener repeats the
 * lookup with a cast check on the provider. Every time the view is created it calls initialiseApp
 * and observes the initialised and errors LiveData with the view's lifecycle, and each consumed
 * event leads to one listener call.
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

class SplashScreenFragment :
    ViewModelFragment<SplashScreenViewModel, SplashScreenListener>() {

    companion object {
        fun newInstance() = SplashScreenFragment()
    }

    override fun getViewModelClass() = SplashScreenViewModel::class

    /**
     * A provider that is not an MToolsEventListenerProvider makes the cast fail, and that
     * ClassCastException is rethrown inside a RuntimeException naming the provider's real class.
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
     * Resolved on first access through requireView, which must therefore happen after onCreateView
     * has returned a view.
     */
    private val loadingIndicator: MToolsCircularLoadingIndicator by lazy {
        requireView().findViewById<MToolsCircularLoadingIndicator>(R.id.mmt_splash_screen_loading_indicator)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val hostActivity = activity
        val listenerClass = SplashScreenListener::class
        val fragmentClass = SplashScreenFragment::class
        // When the activity is null, checkNotNull throws IllegalStateException with its message;
        // any other non-owner activity ends in the IllegalStateException after it.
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
    ): View = inflater.inflate(R.layout.mmt_layout_splash_screen, container, false)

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
        // A new observer receives LiveData's latest value again, so the listener fires only if
        // consume() returns a non-null value.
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
