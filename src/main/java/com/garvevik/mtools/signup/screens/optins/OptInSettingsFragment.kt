/*
 * Hosts the opt-in settings screen: a list of switches with pull-to-refresh and an optional back
 * arrow. onViewCreated sets things up in a fixed order. The ViewStore comes first, because every
 * later step reads from it. The config is read before setupBackArrow checks it. The adapter is
 * built before observeViewModel, whose callbacks use it, and the first load comes last. A switch
 * flip travels from the adapter through setItemEnabled to viewModel.updateOptIn. Results return as
 * consumable events: a success on optInUpdate, which may also update the analytics opt-out, and a
 * failure on optIns, which shows a snackbar.
 */
package com.garvevik.mtools.signup.screens.optins

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.appbar.MaterialToolbar
import com.garvevik.mtools.core.MToolsFragmentOwner
import com.garvevik.mtools.core.analytics.AnalyticsInitializer
import com.garvevik.mtools.core.analytics.isOptedOutFromAnalytics
import com.garvevik.mtools.core.businesslayer.cache.InMemoryCache
import com.garvevik.mtools.core.config.getConfiguration
import com.garvevik.mtools.core.config.model.MToolsOptInType
import com.garvevik.mtools.core.event.FragmentListener
import com.garvevik.mtools.core.event.MToolsEventListenerProvider
import com.garvevik.mtools.core.ui.architecture.ViewModelFragment
import com.garvevik.mtools.core.ui.recyclerviewdecorators.BottomSpacingDecoration
import com.garvevik.mtools.core.ui.views.mtoolssnackbar.MToolsSnackbar
import com.garvevik.mtools.core.utils.EmptyViewObserver
import com.garvevik.mtools.core.utils.setupToolbar
import com.garvevik.mtools.signup.R
import com.garvevik.mtools.signup.di.integration.SignupDependencies
import com.garvevik.mtools.signup.screens.optins.model.OptInSettingsItem

class OptInSettingsFragment: ViewModelFragment<OptInsViewModel, OptInSettingsFragment.OptInEventListener>() {

    /**
     * The config is stored under a single bundle key. readConfig throws IllegalArgumentException
     * when either the arguments or that entry are missing, so a fragment created without
     * newInstance fails in onViewCreated.
     */
    companion object OptInFragmentFactory {
        // Arguments
        private const val ARG_OPT_IN_CONFIG = "arg:opt_in_config"

        fun newInstance(config: OptInConfig): OptInSettingsFragment =
            OptInSettingsFragment().apply {
                arguments = bundleOf(
                    ARG_OPT_IN_CONFIG to config
                )
            }

        fun readConfig(bundle: Bundle?): OptInConfig =
            bundle?.getParcelable<OptInConfig>(ARG_OPT_IN_CONFIG)
                ?: throw IllegalArgumentException(
                    "MTools Throw if null. "
                )
    }

    override fun getViewModelClass() = OptInsViewModel::class

    /**
     * Nothing here assigns these two fields. They must be set before a tracking opt-in update is
     * observed, or reading them throws UninitializedPropertyAccessException.
     */
    lateinit var dependencyProvider : SignupDependencies
    lateinit var inMemoryCache : InMemoryCache
    private lateinit var viewStore: ViewStore
    private lateinit var config: OptInConfig
    private lateinit var emptyObserver: EmptyViewObserver
    private lateinit var optInsAdapter: OptInItemsAdapter

    // Resolves the event listener through the hosting MToolsFragmentOwner
    override fun createEventListener(): OptInEventListener {
        val fragmentClass = OptInSettingsFragment::class
        // If the provider is not an MToolsEventListenerProvider, a RuntimeException is thrown
        // instead. It names the provider's class and keeps the cast failure as its cause.
        val listenerProvider = try {
            (activity as MToolsFragmentOwner).getEventListenerProvider(fragmentClass, null) as MToolsEventListenerProvider
        } catch (e: ClassCastException) {
            throw RuntimeException(
                "The MToolEventListenerProvider (i.e. " +
                    (activity as MToolsFragmentOwner).getEventListenerProvider(fragmentClass, null)!!.javaClass.canonicalName +
                    ") returned by the MToolsFragmentOwner needs to be a subclass of " +
                    MToolsEventListenerProvider::class.java.canonicalName + ".",
                e
            )
        }
        // The listener is looked up by class and cast, so the provider has to return an
        // OptInEventListener for this key.
        return listenerProvider.getEventListener(OptInEventListener::class) as OptInEventListener
    }

    abstract class OptInEventListener : FragmentListener

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.mmt_fragment_opt_ins, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewStore = ViewStore(view)
        config = readConfig(arguments)
        setupBackArrow()
        setupRecyclerView()
        observeViewModel()
        setupRefreshListener()
        // This is the initial load; pull-to-refresh calls the same method later.
        viewModel.loadOptIns()
    }

    private fun setupRefreshListener() {
        viewStore.swipeRefresh.setOnRefreshListener {
            viewModel.loadOptIns()
        }
    }

    private fun observeViewModel() {
        // Only a non-null consume() result reaches the adapter, and the update and failure
        // observers below follow the same pattern.
        viewModel.optInsList.observe(viewLifecycleOwner) { event ->
            event.consume()?.let { list ->
                optInsAdapter.setItems(list)
            }
        }
        viewModel.optInUpdate.observe(viewLifecycleOwner) { event ->
            event.consume()?.let { item ->
                optInsAdapter.updateItem(item)
                // Only the tracking opt-in decides the analytics opt-out: when that one is switched,
                // the opt-out is derived from it and pushed to the analytics setup.
                if (item.optIn.type != MToolsOptInType.TRACKING) return@let
                // activity?.application is null if the fragment has no activity when the event is
                // delivered.
                val isOptedOutAnalytics = listOf(item.optIn).isOptedOutFromAnalytics()
                AnalyticsInitializer.updateOptOut(
                    isOptedOutAnalytics,
                    activity?.application,
                    inMemoryCache.getConfiguration(),
                    dependencyProvider.sharedPrefs
                )
            }
        }
        // The loading state drives the refresh spinner directly, both for the first load and for
        // pull-to-refresh.
        viewModel.loading.observe(viewLifecycleOwner, ::setRefreshing)
        viewModel.optIns.observe(viewLifecycleOwner) {
            it.consume()?.let(::handleFailure)
        }
    }

    /**
     * This forwards only the type and the new value. The switch keeps showing the new value until
     * an optInUpdate replaces the row or a failure rebinds it.
     */
    private fun setItemEnabled(item: OptInSettingsItem, newValue: Boolean) {
        viewModel.updateOptIn(item.optIn.type, newValue)
    }

    private fun setRefreshing(isRefreshing: Boolean) {
        viewStore.swipeRefresh.isRefreshing = isRefreshing
    }

    private fun setupRecyclerView() {
        val recyclerView = viewStore.optInRecycler
        val emptyView = viewStore.emptyView
        // This observer is created here, but the adapter registers it only once it is attached.
        emptyObserver = EmptyViewObserver(recyclerView, emptyView)
        optInsAdapter = OptInItemsAdapter(
            emptyObserver,
            ::setItemEnabled
        )
        // Assigning the adapter attaches it to the RecyclerView, which registers emptyObserver
        // through onAttachedToRecyclerView.
        viewStore.optInRecycler.adapter = optInsAdapter
        viewStore.optInRecycler.addItemDecoration(BottomSpacingDecoration())
    }

    private fun setupBackArrow() {
        // Without a back arrow, the toolbar is left as the layout defines it.
        if (config.hasBackArrow) {
            setupToolbar(
                viewStore.toolbar, R.drawable.mmt_ic_back_arrow
            ) { navigateBack() }
        }
    }

    /**
     * Only an OptInUpdate failure rebinds its row, which puts the switch back to the stored state. Every
     * failure shows the snackbar.
     */
    private fun handleFailure(failure: OptInsViewModel.OptInFailure) {
        if (failure is OptInsViewModel.OptInFailure.OptInUpdate) {
            optInsAdapter.updateToggleState(failure.type)
        }
        MToolsSnackbar.make(view, MToolsSnackbar.Duration.LENGTH_SHORT)
            .setMessageRes(R.string.mmt_opt_ins_error)
            .show()
    }

    /**
     * Parcels as a single int. For example, hasBackArrow = true is written as 1, and reading it
     * back gives 1 != 0, which is true. If fields are added, writeToParcel and createFromParcel
     * must read and write them in the same order.
     */
    data class OptInConfig(
        val hasBackArrow: Boolean
    ) : Parcelable {

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt( if (this.hasBackArrow) 1 else 0)
        }

        override fun describeContents(): Int =
            0

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<OptInConfig> = object : Parcelable.Creator<OptInConfig> {
                override fun createFromParcel(inp: Parcel): OptInConfig? =
                    OptInConfig(inp.readInt() != 0
                    )

                override fun newArray(size: Int): Array<OptInConfig?> =
                    arrayOfNulls(size)
            }
        }
    }

    /**
     * Each view is looked up on first access and then cached. A new ViewStore is created in each
     * onViewCreated, so lookups always target the current view.
     */
    private class ViewStore internal constructor(view: View) {
        val toolbar: MaterialToolbar by lazy { view.findViewById<MaterialToolbar>(R.id.mmt_opt_ins_toolbar) }
        val optInRecycler: RecyclerView by lazy { view.findViewById<RecyclerView>(R.id.mmt_opt_ins_recycler) }
        val emptyView: View by lazy { view.findViewById<View>(R.id.mmt_opt_ins_empty_view) }
        val swipeRefresh: SwipeRefreshLayout by lazy { view.findViewById<SwipeRefreshLayout>(R.id.mmt_opt_ins_swipe_refresh) }
    }
}
