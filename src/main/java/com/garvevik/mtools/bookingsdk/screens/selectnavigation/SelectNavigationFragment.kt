/*
 * Shows the navigation providers that the view model finds for a configured list, lets the user
 * pick one, and reflects loading, errors and selection coming from LiveData. The config travels as
 * a Parcelable in the arguments through newInstance and is read back in onViewCreated.
 * onViewCreated must assign config and viewStore before it sets up the list, swipe refresh and
 * observers, because those read the lateinit fields. A row click goes to saveNavigationProvider,
 * and values from selectedItem mark the row through the adapter.
 */
package com.garvevik.mtools.bookingsdk.screens.selectnavigation

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.appbar.MaterialToolbar
import com.garvevik.mtools.bookingsdk.BookingLayoutIds
import com.garvevik.mtools.bookingsdk.DrawableIds
import com.garvevik.mtools.bookingsdk.NavigationStringIds
import com.garvevik.mtools.bookingsdk.ViewIds
import com.garvevik.mtools.bookingsdk.screens.selectnavigation.model.MapNavigationItem
import com.garvevik.mtools.core.ConsumableValue
import com.garvevik.mtools.core.FragmentEventFactory
import com.garvevik.mtools.core.businesslayer.navigation.NavigationProvider
import com.garvevik.mtools.core.event.EventListenerProvider
import com.garvevik.mtools.core.event.FragmentListener
import com.garvevik.mtools.core.ui.architecture.ViewModelFragment
import com.garvevik.mtools.core.ui.views.mtoolssnackbar.MToolsSnackbar
import com.garvevik.mtools.core.utils.EmptyViewObserver
import com.garvevik.mtools.core.utils.setupToolbar
import kotlin.reflect.KClass

/**
 * [SelectNavigationFragment], used to select a map navigation provider.
 */
internal class SelectNavigationFragment :
    ViewModelFragment<SelectMapNavigationViewModel, SelectNavigationFragment.SelectNavEventListener>() {

    /**
     * Holds the argument key and the default provider list, and builds and reads the fragment's
     * arguments.
     */
    companion object FragmentArgs {
        private const val ARG_CONFIG = "select_navigation_fragment:arg_config"

        private val defaultNavigationProviders = listOf(
            NavigationProvider.GOOGLE_MAPS,
            NavigationProvider.WAZE,
            NavigationProvider.HERE_MAPS
        )

        /**
         * requireNotNull throws IllegalArgumentException when the arguments are null or lack the
         * config. A fragment built without newInstance therefore fails in onViewCreated.
         */
        fun getConfig(arguments: Bundle?): SelectNavConfig {
            return requireNotNull(arguments?.getParcelable<SelectNavConfig>(ARG_CONFIG)) {
                "MTools Throw if null. "
            }
        }

        fun newInstance(config: SelectNavConfig): SelectNavigationFragment {
            return SelectNavigationFragment().apply {
                arguments = bundleOf(ARG_CONFIG to config)
            }
        }
    }

    /**
     * Controls whether the toolbar gets a back action and which providers are offered. By default
     * that is all three of the default providers.
     */
    data class SelectNavConfig(
        val hasBackButton: Boolean = true,
        val supportedNavigationProviders: List<NavigationProvider> = defaultNavigationProviders,
    ) : Parcelable {

        companion object {
            // Parcelable implementation
            @JvmField
            val CREATOR: Parcelable.Creator<SelectNavConfig> = object : Parcelable.Creator<SelectNavConfig> {
                override fun createFromParcel(parcel: Parcel): SelectNavConfig {
                    // The read order must mirror writeToParcel: the flag as an int, then the
                    // count, then one enum name per provider. For example, (true, [GOOGLE_MAPS,
                    // WAZE]) is written as 1, 2, "GOOGLE_MAPS", "WAZE".
                    val hasBackButton: Boolean = parcel.readInt() != 0
                    val providersSize: Int = parcel.readInt()
                    val providers = mutableListOf<NavigationProvider>()
                    repeat(providersSize) {
                        // valueOf throws IllegalArgumentException for a name that is not a
                        // NavigationProvider constant. The !! throws if a null string is read.
                        providers.add(NavigationProvider.valueOf(parcel.readString()!!))
                    }

                    return SelectNavConfig(
                        hasBackButton,
                        providers
                    )
                }

                override fun newArray(size: Int): Array<SelectNavConfig?> {
                    return arrayOfNulls(size)
                }
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(
            out: Parcel,
            flags: Int,
        ) {
            // The Boolean is stored as 1 or 0, and any non-zero value reads back as true.
            out.writeInt(if (hasBackButton) 1 else 0)
            // The size is written first so that createFromParcel knows how many names to read. An
            // empty list writes just 0.
            out.writeInt(supportedNavigationProviders.size)
            supportedNavigationProviders.forEach {
                out.writeString(it.name)
            }
        }
    }

    /**
     * The listener is looked up by this class in getEventListener.
     */
    abstract class SelectNavEventListener : FragmentListener

    override fun getViewModelClass(): KClass<SelectMapNavigationViewModel> = SelectMapNavigationViewModel::class

    /**
     * Prepare swipe refresh listener.
     */
    private fun setupSwipeRefresh() {
        // A pull-to-refresh repeats the same lookup that onViewCreated runs on first display.
        viewStore.swipeRefreshLayout.setOnRefreshListener {
            onRefreshRequested()
        }
    }

    /**
     * Handle the action when the view has requested to refresh.
     */
    private fun onRefreshRequested() {
        viewModel.findAvailableNavigationProviderList(config.supportedNavigationProviders)
    }

    /**
     * Observe viewModel.
     */
    private fun observeViewModel() {
        viewModel.loading.observe(viewLifecycleOwner, ::onLoadingChanged)
        viewModel.error.observe(viewLifecycleOwner, ::onMessageShown)
        viewModel.selectedItem.observe(viewLifecycleOwner, ::onSelectedItemChanged)
        viewModel.items.observe(viewLifecycleOwner, ::onItemsChanged)
    }

    private fun onLoadingChanged(value: ConsumableValue<Boolean>) {
        // When consume yields null, loading is treated as false, so the spinner is turned off.
        val loading = value.consume() ?: false

        setRefreshing(loading)
    }

    /**
     * The error payload is ignored, and every error shows the same fixed message resource.
     */
    private fun onMessageShown(value: ConsumableValue<*>) {
        MToolsSnackbar
            .make(
                view,
                MToolsSnackbar.Duration.LENGTH_SHORT
            )
            .setMessageRes(NavigationStringIds.message)
            .show()
    }

    private fun onSelectedItemChanged(item: MapNavigationItem?) {

        // A null selection is skipped. Otherwise the adapter moves the selected flag to the row
        // with the same type.
        mapNavigationAdapter.selectItem(item ?: return)
    }

    private fun onItemsChanged(items: List<MapNavigationItem>) {
        // The adapter replaces its whole list, so each emission fully redraws the rows.
        mapNavigationAdapter.setItems(items)
    }

    private fun selectNavigationItem(item: MapNavigationItem) {
        viewModel.saveNavigationProvider(item)
    }

    /**
     * Sets the swipe refresh state for the recycler view.
     */
    private fun setRefreshing(refreshing: Boolean) {
        viewStore.swipeRefreshLayout.isRefreshing = refreshing
    }

    /**
     * These fields are assigned in onViewCreated and setupItemList. Reading them earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var viewStore: ViewStore
    private lateinit var emptyObserver: EmptyViewObserver
    private lateinit var mapNavigationAdapter: MapNavigationAdapter
    private lateinit var config: SelectNavConfig

    /**
     * Prepare recycler and empty list listener.
     */
    private fun setupItemList() {
        val recyclerView = viewStore.itemRecycler
        val emptyTextView = viewStore.emptyText

        // A new observer and adapter are built for each created view. The observer is registered
        // once the adapter is attached to the recycler below.
        emptyObserver = EmptyViewObserver(recyclerView, emptyTextView)
        mapNavigationAdapter = MapNavigationAdapter(emptyObserver) {
            selectNavigationItem(it)
        }
        viewStore.itemRecycler.adapter = mapNavigationAdapter
    }

    /**
     * Provides the [SelectNavEventListener] from the
     * [com.garvevik.mtools.core.event.EventListenerProvider] returned by the owning activity.
     */
    override fun getEventListener(): SelectNavEventListener? {
        // The activity is cast to FragmentEventFactory, and its result supplies the listener for
        // this fragment's class.
        val fragmentClass = SelectNavigationFragment::class
        val listenerProvider = try {
            (activity as FragmentEventFactory).createEvent(fragmentClass, null)
        } catch (e: ClassCastException) {
            val providerName = (activity as FragmentEventFactory)
                .createEvent(fragmentClass, null).javaClass.canonicalName
            throw RuntimeException(
                "The MToolEventListenerProvider (i.e. " + providerName +
                    ") returned by the MToolsFragmentOwner needs to be a subclass of " +
                    EventListenerProvider::class.java.canonicalName + ".",
                e
            )
        }
        // The provider resolves the listener by the SelectNavEventListener type.
        return listenerProvider.getEventListener(SelectNavEventListener::class)
    }

    /**
     * Called when this fragment is first initialized. Passes the context to the viewModel.
     *
     * @see [ViewModelFragment.onCreate]
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The context is handed to the view model at creation. onViewCreated hands it again for
        // each new view.
        viewModel.setContext(requireContext())
    }

    /**
     * Creates and returns the view hierarchy associated with this fragment.
     *
     * @see [ViewModelFragment.onCreateView]
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // The layout must contain the view ids that ViewStore looks up. Otherwise the lazy lookups
        // return null.
        return inflater.inflate(BookingLayoutIds.secondaryLayout, container, false)
    }

    /**
     * Called when the view previously created by [onCreateView] has been
     * detached from the fragment.
     *
     * @see [ViewModelFragment.onDestroyView]
     */
    override fun onDestroyView() {
        // The view model is cleared on every view teardown, before the base class destroys the
        // view.
        viewModel.clear()

        super.onDestroyView()
    }

    /**
     * Called once the view has been created.
     *
     * Setup the toolbar, recyclerview, and observe viewModel.
     *
     * @see [ViewModelFragment.onViewCreated]
     */
    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        // The config is read first, because the toolbar step and the initial lookup both depend on
        // it.
        config = getConfig(arguments)

        viewModel.setContext(requireContext())
        viewStore = ViewStore(view)

        // Without the back flag, the toolbar is left without a navigation icon or back action.
        if (config.hasBackButton) {
            setupToolbar(viewStore.toolbar, DrawableIds.backIcon) {
                navigateBack()
            }
        }

        // The adapter must exist before observeViewModel, because the item and selection callbacks
        // call it.
        setupItemList()

        setupSwipeRefresh()
        observeViewModel()
        // The initial load uses the configured provider list, and its results arrive through the
        // observers registered just above.
        viewModel.findAvailableNavigationProviderList(config.supportedNavigationProviders)
    }

    /**
     * Each view is looked up on first access and then cached for this view instance.
     */
    private class ViewStore(view: View) {
        val toolbar: MaterialToolbar by lazy {
            view.findViewById(ViewIds.toolbar)
        }

        val emptyText: TextView by lazy {
            view.findViewById(ViewIds.emptyText)
        }
        val itemRecycler: RecyclerView by lazy {
            view.findViewById(ViewIds.itemRecycler)
        }

        val swipeRefreshLayout: SwipeRefreshLayout by lazy {
            view.findViewById(ViewIds.swipeRefreshLayout)
        }
    }
}
