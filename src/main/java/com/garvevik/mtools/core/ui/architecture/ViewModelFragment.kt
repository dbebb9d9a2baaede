package com.garvevik.mtools.core.ui.architecture

import android.os.Bundle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.garvevik.mtools.core.MToolsInjectableFragmentOwner
import com.garvevik.mtools.core.event.FragmentListener
import com.garvevik.mtools.core.utils.toLogString
import dagger.android.support.HasSupportFragmentInjector
import javax.inject.Inject
import timber.log.Timber
import kotlin.reflect.KClass

/**
 * A base [Fragment] that injects its dependencies and creates its [ViewModel] through the injected factory.
 *
 * The hosting Activity has to implement [MToolsInjectableFragmentOwner] and provide an injector for this fragment.
 */

abstract class ViewModelFragment<T : ViewModel, R : FragmentListener> : BaseFragment<R>() {

    @Inject protected lateinit var viewModelFactory: ViewModelProvider.Factory
    protected lateinit var viewModel: T

    /*
     * This function goes through the MToolsInjectableFragmentOwner and gets an appropriate Injector for this fragment.
     * For this to work, the Activity has to implement MToolsInjectableFragmentOwner and the returned Injector
     * has to be a HasSupportFragmentInjector.
     * It has to run before the view model is created, since the view model factory is injected here.
     */
    private fun injectDependencies() {
        // The runtime subclass is passed, so each concrete fragment asks the owner for its own
        // injector. The cast also needs an attached activity.
        val injector = (activity as MToolsInjectableFragmentOwner).createInjectorBuilder(this::class)
        try {
            (injector as HasSupportFragmentInjector).supportFragmentInjector().inject(this)
        } catch (e: ClassCastException) {
            // The message names the injector's runtime class so the misconfigured owner can be
            // found, and the original cast failure is kept as the cause.
            throw RuntimeException(
                "The MToolsInjector (i.e. ${injector?.javaClass}) returned by the MToolsFragmentOwner needs to be a subclass of " +
                    "${HasSupportFragmentInjector::class.java.canonicalName}.",
                e
            )
        }
    }

    /**
     * The class of the [ViewModel] this fragment creates.
     */
    abstract fun getViewModelClass(): KClass<T>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before the ViewModel is created, because viewModelFactory is lateinit and only
        // injection sets it.
        injectDependencies()
        // Scoped to this fragment, so the same instance comes back after a configuration change
        // for as long as the fragment's ViewModelStore lives.
        viewModel = ViewModelProvider(this, viewModelFactory).get(
            getViewModelClass().java
        )
        if (activity is MToolsInjectableFragmentOwner)
            Timber.d("Injection: ${toLogString()} #onCreate: ${viewModelFactory.toLogString()}, ${viewModel.toLogString()}")
        else {
            throw IllegalStateException(
                "${this.javaClass.canonicalName} needs to be added to an Activity that implements" +
                    "MToolsFragmentOwner"
            )
        }
    }
}
