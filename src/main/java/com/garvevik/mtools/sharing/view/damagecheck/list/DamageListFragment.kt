/*
 * Shows the damages recorded for one vehicle. The config comes from the arguments bundle and
 * supplies the vehicle id, time zone, listener instance name and back-button choice. onViewCreated
 * builds the views, starts observing the view model and then asks it to list that vehicle's
 * damages. Damage lists go from the view model into the adapter. Loading and error values are
 * consumed and become a disabled report button with a spinner, or a snackbar. Row clicks go to the
 * listener resolved from the hosting activity, and the report button dials a support number.
 */
package com.garvevik.mtools.sharing.view.damagecheck.list

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.Group
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.button.MaterialButton
import com.garvevik.mtools.core.ConsumableValue
import com.garvevik.mtools.core.MToolsFragmentOwner
import com.garvevik.mtools.core.event.FragmentListener
import com.garvevik.mtools.core.event.MToolsEventListenerProvider
import com.garvevik.mtools.core.ui.architecture.ViewModelFragment
import com.garvevik.mtools.core.ui.recyclerviewdecorators.BottomSpacingDecoration
import com.garvevik.mtools.core.ui.views.MToolsCircularLoadingIndicator
import com.garvevik.mtools.core.ui.views.mtoolssnackbar.MToolsSnackbar
import com.garvevik.mtools.core.utils.ActivityIntents
import com.garvevik.mtools.core.utils.setupToolbar
import com.garvevik.mtools.sharing.DrawableRes
import com.garvevik.mtools.sharing.SharingLayouts
import com.garvevik.mtools.sharing.SharingResourceIds
import com.garvevik.mtools.sharing.SharingResources
import com.garvevik.mtools.sharing.SharingViewIds
import com.garvevik.mtools.sharing.businesslayer.model.VehicleDamage
import com.garvevik.mtools.sharing.view.booking.EmptyStateObserver
import com.garvevik.mtools.sharing.view.damagecheck.list.DamageListViewModel.ActionError
import kotlinx.parcelize.Parcelize
import java.util.TimeZone

class DamageListFragment :
    ViewModelFragment<DamageListViewModel, DamageListFragment.DamageListListener>() {

    abstract class DamageListListener : FragmentListener {

        /**
         * The user clicked on the damage item.
         *
         * @param damage The [VehicleDamage] that was clicked.
         */
        open fun onDamageClicked(
            fragment: DamageListFragment,
            damage: VehicleDamage
        ) {
            // NO-OP default method
        }

    }

    /**
     * Parcelable so that newInstance can store it in the arguments bundle, under the same key that
     * configFromArguments reads back.
     */
    @Parcelize
    data class DamageListConfig(
        val vehicleId: String,
        val instanceName: String = "",
        val showBackButton: Boolean = true,
        val timeZone: TimeZone
    ) : Parcelable

    companion object {

        /**
         * A missing bundle or a missing entry under this key throws IllegalArgumentException, so
         * any creation path must put the config in the arguments the way newInstance does.
         */
        fun configFromArguments(arguments: Bundle?): DamageListConfig {
            return arguments?.getParcelable(
                "damage_list_fragment:arg_config"
            ) ?: throw IllegalArgumentException(
                "MTools Throw if null. "
            )
        }

        /**
         * Creates a new instance of this class. Should be used instead of the default constructor.
         *
         * @param config Sets the config with which to configure the look and feel of the view.
         *
         * @return A fully set-up, newly created instance of this fragment.
         */
        fun newInstance(config: DamageListConfig): DamageListFragment {
            return DamageListFragment().apply {
                this.arguments = bundleOf("damage_list_fragment:arg_config" to config)
            }
        }

    }

    override fun getViewModelClass() = DamageListViewModel::class

    private lateinit var config: DamageListConfig

    private lateinit var viewStore: ViewStore

    private lateinit var damageAdapter: DamageListAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        // Config is assigned before super.onCreate, so it is set before the base class's onCreate
        // runs; createEventListener reads instanceName from it.
        config = configFromArguments(arguments)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView = inflater.inflate(SharingLayouts.damageListFragment, container, false)
        return rootView

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A new ViewStore is built for each created view, so its lazy lookups always resolve
        // against the current view hierarchy.
        viewStore = ViewStore(view)
        // When showBackButton is false, the toolbar is left as the layout defines it, with no
        // navigation icon or handler.
        if (config.showBackButton) {
            setupToolbar(
                toolbar = viewStore.toolbar,
                navigationIcon = DrawableRes.backIcon,
                navigationClickHandler = { navigateBack() }
            )
        }

        // setupViews runs before observeViewModel because onDamagesChanged uses damageAdapter, and
        // an observer may be handed a value as soon as it is attached.
        setupViews()
        observeViewModel()
        viewModel.listDamages(config.vehicleId)
    }

    private fun setupViews() {

        val timeZone = config.timeZone

        // The empty-state observer gets the recycler and the empty view. The adapter registers it
        // only while attached. A row click is dropped when eventListener is null.
        damageAdapter = DamageListAdapter(
            timeZone = timeZone,
            emptyViewObserver = EmptyStateObserver(
                viewStore.damagesRecycler,
                viewStore.emptyView
            ),
            { eventListener?.onDamageClicked(this, it) }
        )
        viewStore.damagesRecycler.adapter = damageAdapter
        viewStore.damagesRecycler.addItemDecoration(
            BottomSpacingDecoration(SharingResourceIds.damageListItemSpacing)
        )

        // The report button does not open a form; it dials the support number from resources.
        viewStore.reportDamage.setOnClickListener(::dialSupport)
    }

    private fun dialSupport(view: View) {
        ActivityIntents.dialPhoneNumber(
            requireContext(),
            getString(SharingResources.mmt_core_module_tenant_specific_support_phone)
        )
    }

    private fun observeViewModel() {
        // All three observers are tied to viewLifecycleOwner, so they stop when the view is
        // destroyed, even while the fragment itself lives on.
        viewModel.damages.observe(viewLifecycleOwner, ::onDamagesChanged)
        viewModel.loadingState.observe(viewLifecycleOwner, ::onLoadingChanged)
        viewModel.actionError.observe(viewLifecycleOwner, ::onErrorChanged)
    }

    private fun onDamagesChanged(damages: List<VehicleDamage>) {
        damageAdapter.updateItems(damages)
    }

    private fun onLoadingChanged(isLoading: ConsumableValue<Boolean>) {
        // A null from consume() counts as false, so the indicator is hidden and the report button
        // is enabled.
        setLoading(isLoading.consume() == true)
    }

    private fun onErrorChanged(error: ConsumableValue<ActionError>) {
        // A snackbar appears only when consume() returns an error; a null result shows nothing.
        error.consume()?.let { actionError ->
            showErrorSnackbar(actionError)
        }
    }

    private fun showErrorSnackbar(error: ActionError) {
        val rootView = view
        // A null error message falls back to the generic error title string.
        val noConnectionSnackbar = MToolsSnackbar.make(
            rootView, MToolsSnackbar.Duration.LENGTH_SHORT
        ).setMessageText(
            error.message ?: getString(SharingResources.mmt_sharing_freefloat_generic_error_title)
        )

        noConnectionSnackbar.show()
    }

    private fun setLoading(isLoading: Boolean) {
        // The report button is disabled while loading, and the indicator is shown or hidden to
        // match.
        viewStore.reportDamage.isEnabled = !isLoading
        if (isLoading) viewStore.loadingIndicator.show() else viewStore.loadingIndicator.hide()
    }

    /**
     * Each view is found on first access and cached for the life of this ViewStore, which belongs
     * to one view hierarchy.
     */
    private class ViewStore(rootView: View) {
        val toolbar: MaterialToolbar by lazy {
            rootView.findViewById<MaterialToolbar>(SharingViewIds.damageListToolbar)
        }
        val damagesRecycler: RecyclerView by lazy {
            rootView.findViewById<RecyclerView>(SharingViewIds.damageListRecycler)
        }
        val reportDamage: MaterialButton by lazy {
            rootView.findViewById<MaterialButton>(SharingViewIds.damageListReportDamage)
        }
        val emptyView: Group by lazy {
            rootView.findViewById<Group>(SharingViewIds.damageListEmptyView)
        }
        val loadingIndicator: MToolsCircularLoadingIndicator by lazy {
            rootView.findViewById<MToolsCircularLoadingIndicator>(SharingViewIds.damageListLoadingIndicator)
        }

    }

    // Resolves the listener through the provider of the hosting MToolsFragmentOwner.
    override fun createEventListener(): DamageListListener? {
        // If the owner returns a provider that is not an MToolsEventListenerProvider, the
        // ClassCastException is wrapped in a RuntimeException. To build the message, the handler
        // asks the owner for the provider again and names its class.
        val fragmentClass = DamageListFragment::class
        val instanceName = config.instanceName
        val listenerProvider = try {
            (activity as MToolsFragmentOwner)
                .getEventListenerProvider(fragmentClass, instanceName) as MToolsEventListenerProvider
        } catch (e: ClassCastException) {
            throw RuntimeException(
                "The MToolEventListenerProvider (i.e. " +
                    (activity as MToolsFragmentOwner)
                        .getEventListenerProvider(fragmentClass, instanceName).javaClass.canonicalName +
                    ") returned by the MToolsFragmentOwner needs to be a subclass of " +
                    MToolsEventListenerProvider::class.java.canonicalName + ".",
                e
            )
        }
        // The lookup is keyed by the listener class and the config's instanceName, so two
        // instances of this fragment in one host can resolve different listeners.
        return listenerProvider.getEventListener(DamageListListener::class, config.instanceName)
    }
}
