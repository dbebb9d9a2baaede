package com.garvevik.mtools.sharing.view.damagecheck

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.button.MaterialButton
import com.garvevik.mtools.core.MToolsFragmentOwner
import com.garvevik.mtools.core.event.FragmentListener
import com.garvevik.mtools.core.event.MToolsEventListenerProvider
import com.garvevik.mtools.core.ui.architecture.ViewModelFragment
import com.garvevik.mtools.core.utils.ActivityIntents
import com.garvevik.mtools.core.utils.setupToolbar
import com.garvevik.mtools.sharing.DrawableRes
import com.garvevik.mtools.sharing.SharingLayouts
import com.garvevik.mtools.sharing.SharingResources
import com.garvevik.mtools.sharing.SharingViewIds
import com.garvevik.mtools.sharing.businesslayer.model.Vehicle
import com.garvevik.mtools.sharing.tracker.AnalyticsTracker
import com.garvevik.mtools.sharing.tracker.TrackerEvent
import kotlin.reflect.KClass
import kotlinx.parcelize.Parcelize

/**
 * Displays a damage check screen for a vehicle.
 */
class DamageCheckFragment : ViewModelFragment<DamageCheckViewModel, DamageCheckFragment.DamageCheckListener>() {

    /**
     * Holds the views of the screen.
     */
    private lateinit var viewStore: ViewStore

    /**
     * Contains all properties that can be passed to the fragment.
     */
    private lateinit var config: DamageCheckFragmentConfig

    /**
     * Looks up the listener through the event listener provider of the hosting activity.
     */
    override fun createListener(): DamageCheckListener? {
        val fragmentClass = DamageCheckFragment::class
        // A provider of the wrong type becomes an error that names its class, so the host
        // activity's setup can be corrected.
        val provider = try {
            (activity as MToolsFragmentOwner).getEventListenerProvider(fragmentClass, null) as MToolsEventListenerProvider
        } catch (e: ClassCastException) {
            // The lookup runs again only to name the provider class in the message.
            val providerClassName =
                (activity as MToolsFragmentOwner).getEventListenerProvider(fragmentClass, null)?.javaClass?.canonicalName
            throw RuntimeException(
                "The MToolEventListenerProvider (i.e. $providerClassName) returned by the MToolsFragmentOwner needs to be a subclass of " +
                    "${MToolsEventListenerProvider::class.java.canonicalName}.",
                e
            )
        }
        return provider.getEventListener(DamageCheckListener::class)
    }

    companion object Factory {

        /**
         * Creates a new instance of the fragment.
         *
         * @param config Fragment configuration.
         * @return A brand new instance of the fragment.
         */
        fun newInstance(config: DamageCheckFragmentConfig): DamageCheckFragment {
            return DamageCheckFragment().apply {
                // Kept in the arguments so the config survives fragment recreation; onCreate reads
                // it back under the same key.
                arguments = bundleOf(ARG_CONFIG to config)
            }
        }

        /**
         * Writes in newInstance and reads in onCreate must use this exact key.
         */
        private const val ARG_CONFIG = "args::DamageCheckFragment::config"

        /**
         * Notifies a click to [DamageCheckListener.onNoDamage].
         */
        private fun notifyNoDamage(fragment: DamageCheckFragment, view: View?) {
            // With no listener the click is ignored.
            fragment.listener?.onNoDamage(fragment, fragment.config.vehicle)
        }

        /**
         * Depending on the type of [DamageCheckAction], this either notifies a click to [DamageCheckListener.onSecondaryAction]
         * or calls support.
         */
        private fun handleSecondaryAction(fragment: DamageCheckFragment, view: View?) {
            // Only OpenDamageList reaches the listener; CallSupport is handled entirely inside the
            // fragment.
            when (fragment.config.secondaryButtonAction) {
                is DamageCheckAction.OpenDamageList -> {
                    fragment.listener?.onSecondaryAction(fragment = fragment, vehicle = fragment.config.vehicle)
                }
                is DamageCheckAction.CallSupport -> {
                    // Tracked before the dialer opens, so the event is sent even if dialing is
                    // abandoned.
                    AnalyticsTracker.track(TrackerEvent.CallSupport(vehicle = fragment.config.vehicle))
                    ActivityIntents.dialPhoneNumber(
                        fragment.requireContext(),
                        fragment.getString(SharingResources.mmt_core_module_tenant_specific_support_phone)
                    )
                }
            }
        }

        // The listener's close handler resets the swipe that opened the check.
        private fun goBack(fragment: DamageCheckFragment) {
            fragment.listener?.handleFragment(fragment)
        }
    }

    override fun getViewModelClass(): KClass<DamageCheckViewModel> {
        return DamageCheckViewModel::class
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Throws IllegalArgumentException if the fragment was not built through newInstance, since
        // every later step reads config.
        config = requireNotNull(arguments?.getParcelable<DamageCheckFragmentConfig>(ARG_CONFIG)) { "MTools Throw if null. " }
    }

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(SharingLayouts.fragment_damage_check, parent, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Rebuilt on each onViewCreated so its lazy lookups target the current view, not a
        // destroyed one.
        viewStore = ViewStore(view)
        bindViews()
    }

    private fun bindViews() {
        // Without backEnabled no navigation icon or back handler is set.
        if (config.backEnabled) {
            setupToolbar(viewStore.toolbar, DrawableRes.backIcon) { goBack(this) }
        }


        viewStore.noDamageButton.setOnClickListener { view -> notifyNoDamage(fragment = this@DamageCheckFragment, view = view) }

        // The label comes from the action itself, so the button text always matches what the click
        // does.
        viewStore.secondaryButton.setText(config.secondaryButtonAction.buttonResId)
        viewStore.secondaryButton.setOnClickListener { view -> handleSecondaryAction(fragment = this@DamageCheckFragment, view = view) }
    }


    /**
     * Connects Fragment to View.
     *
     * @param rootView the root view.
     */
    private class ViewStore(rootView: View) {
        /**
         * findViewById runs on first access and the result is cached for this ViewStore's
         * lifetime.
         */
        val toolbar by lazy { rootView.findViewById<MaterialToolbar>(SharingViewIds.toolbar) }
        val noDamageButton by lazy { rootView.findViewById<MaterialButton>(SharingViewIds.no_damage_button) }
        val secondaryButton by lazy { rootView.findViewById<MaterialButton>(SharingViewIds.secondary_button) }
    }

    @Parcelize
    data class DamageCheckFragmentConfig(
        /**
         * Set to true if the back navigation should be shown.
         */
        val backEnabled: Boolean,
        /**
         * The vehicle that should be checked.
         */
        val vehicle: Vehicle,
        /**
         * Defines the action that should happen on the secondary button that is not used for no damages.
         */
        val secondaryButtonAction: DamageCheckAction
    ) : Parcelable

    /**
     * Both callbacks default to no-ops, so a host overrides only the ones it needs.
     */
    abstract class DamageCheckListener : FragmentListener {
        open fun onNoDamage(fragment: DamageCheckFragment, vehicle: Vehicle) = Unit
        open fun onSecondaryAction(fragment: DamageCheckFragment, vehicle: Vehicle) = Unit
    }
}
