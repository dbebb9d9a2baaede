/*
 * Shows a blocking error screen whose image, header, message and optional confirm button come from
 * a parcelable config. Callers pick display settings per error kind with settingsFor, wrap them in
 * AppLockScreenConfig and pass that to newInstance, which stores it in the fragment arguments.
 * Once the view exists, onViewCreated reads the config back, binds the views from it and wires the
 * button. A confirm tap goes to whatever listener eventListenerOrNull returns, and resolveListener
 * looks that listener up through the hosting activity.
 */
package com.garvevik.mtools.core.ui.views.fragments.applock

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.google.android.material.button.MaterialButton
import com.garvevik.mtools.core.AnimationDefaults
import com.garvevik.mtools.core.CoreResourceIds
import com.garvevik.mtools.core.FragmentEventFactory
import com.garvevik.mtools.core.LayoutIds
import com.garvevik.mtools.core.ViewIds
import com.garvevik.mtools.core.event.EventListenerProvider
import com.garvevik.mtools.core.event.FragmentListener
import com.garvevik.mtools.core.ui.architecture.BaseFragment
import com.garvevik.mtools.core.utils.gone
import com.garvevik.mtools.core.utils.show
import kotlinx.parcelize.Parcelize

/**
 * App Lock Screen showing a defined error with or without an image
 * and with or without a confirm button.
 */
class AppLockFragment : BaseFragment<AppLockFragment.AppLockListener>() {

    companion object {

        /**
         * Maps each error kind to its image, header, message and confirm-label resources. The when
         * is used as an expression with no else branch, so every ErrorType value must have a case
         * here or the code will not compile. For example, NO_INTERNET supplies all four resources,
         * so that screen shows both an image and a confirm button.
         */
        fun settingsFor(appLockType: ErrorType): AppLockScreenDisplaySettings {
            return when (appLockType) {
                // No confirm label is given here, so bindConfig hides the button and this screen
                // offers no action.
                ErrorType.SERVER_MAINTENANCE -> AppLockScreenDisplaySettings(
                    imageRes = AnimationDefaults.serverMaintenanceImage,
                    headerLabelRes = CoreResourceIds.serverMaintenanceLabel,
                    messageLabelRes = CoreResourceIds.serverMaintenanceLabel
                )
                ErrorType.LOCATION_DISABLED -> AppLockScreenDisplaySettings(
                    imageRes = AnimationDefaults.locationDisabledImage,
                    headerLabelRes = CoreResourceIds.locationDisabledHeader,
                    messageLabelRes = CoreResourceIds.locationDisabledMessage,
                    confirmButtonLabelRes = CoreResourceIds.locationDisabledConfirmLabel
                )
                ErrorType.NO_INTERNET -> AppLockScreenDisplaySettings(
                    imageRes = AnimationDefaults.noInternetImage,
                    headerLabelRes = CoreResourceIds.noInternetHeader,
                    messageLabelRes = CoreResourceIds.noInternetMessage,
                    confirmButtonLabelRes = CoreResourceIds.noInternetConfirmLabel
                )
                // A null image makes bindConfig hide the logo, leaving only the text and the
                // button.
                ErrorType.SOMETHING_WENT_WRONG -> AppLockScreenDisplaySettings(
                    imageRes = null,
                    headerLabelRes = CoreResourceIds.somethingWentWrongHeader,
                    messageLabelRes = CoreResourceIds.somethingWentWrongMessage,
                    confirmButtonLabelRes = CoreResourceIds.somethingWentWrongConfirmLabel
                )
                ErrorType.CLIENT_OUTDATED -> AppLockScreenDisplaySettings(
                    imageRes = AnimationDefaults.clientOutdatedImage,
                    headerLabelRes = CoreResourceIds.clientOutdatedHeader,
                    messageLabelRes = CoreResourceIds.clientOutdatedMessage,
                    confirmButtonLabelRes = CoreResourceIds.clientOutdatedConfirmLabel
                )
            }
        }

        /**
         * The config travels as a Parcelable under the same key that onViewCreated reads, so both
         * strings must stay identical. Keeping it in the arguments lets it survive when the system
         * recreates the fragment.
         */
        fun newInstance(config: AppLockScreenConfig): AppLockFragment {
            val fragment = AppLockFragment()
            fragment.arguments = Bundle().apply {
                putParcelable("arg:app_lock_settings", config)
            }
            return fragment
        }
    }

    /**
     * Holds lazily resolved view references for one inflated layout. Each findViewById runs only
     * on first access, and onViewCreated builds a fresh store for every new view.
     */
    private class ViewStore(view: View) {
        internal val confirmButton: MaterialButton by lazy { view.findViewById<MaterialButton>(ViewIds.confirmButton) }
        internal val imageLogo: ImageView by lazy { view.findViewById<ImageView>(ViewIds.imageLogo) }
        internal val headerLabel: TextView by lazy { view.findViewById<TextView>(ViewIds.headerLabel) }
        internal val messageLabel: TextView by lazy { view.findViewById<TextView>(ViewIds.messageLabel) }
    }

    /**
     * id and payload mean nothing to this fragment; they are only handed back to callers through
     * getConfigId and getPayload.
     */
    @Parcelize
    data class AppLockScreenConfig(
        val id: String = "",
        val lockType: ErrorType,
        val appLockScreenDisplaySettings: AppLockScreenDisplaySettings,
        val payload: Parcelable? = null
    ) : Parcelable

    /**
     * Both fields are assigned in onViewCreated, so calling getConfigId or getPayload before the
     * view is created throws UninitializedPropertyAccessException.
     */
    private lateinit var viewStore: ViewStore
    private lateinit var config: AppLockScreenConfig

    fun getConfigId(): String = config.id

    fun getPayload(): Parcelable? {
        return config.payload
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(LayoutIds.fragmentAppLock, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewStore = ViewStore(view)
        // Fails fast with IllegalArgumentException when the fragment was not built through
        // newInstance and so has no config argument.
        config = requireNotNull(arguments?.getParcelable<AppLockScreenConfig>("arg:app_lock_settings")) {
            "MTools Throw if null. "
        }
        // These calls must come after both assignments above, since the helpers read viewStore and
        // config.
        bindConfig()
        bindClick()
    }

    private fun bindConfig() {
        when {
            // The !! below relies on this null check, and a data class val cannot change between
            // the two reads.
            config.appLockScreenDisplaySettings.confirmButtonLabelRes != null -> {
                viewStore.confirmButton.show()
                viewStore.confirmButton.setText(config.appLockScreenDisplaySettings.confirmButtonLabelRes!!)
            }
            else -> viewStore.confirmButton.gone()
        }

        when {
            // Only a missing image hides the logo; a present one is set without calling show, so
            // the view keeps the visibility from the layout.
            config.appLockScreenDisplaySettings.imageRes != null -> {
                viewStore.imageLogo.setImageResource(config.appLockScreenDisplaySettings.imageRes!!)
            }
            else -> viewStore.imageLogo.gone()
        }

        viewStore.headerLabel.setText(config.appLockScreenDisplaySettings.headerLabelRes)
        viewStore.messageLabel.setText(config.appLockScreenDisplaySettings.messageLabelRes)
    }

    private fun bindClick() {
        /**
         * Route click action to the client side
         */
        viewStore.confirmButton.setOnClickListener {
            // Passes the fragment itself so the listener can tell which lock screen was confirmed,
            // for example through getConfigId or getPayload.
            onConfirmClicked(this, it)
        }
    }

    private fun onConfirmClicked(fragment: AppLockFragment, it: View?) {
        // If no listener is available, the tap is silently ignored.
        eventListenerOrNull()?.onConfirm(fragment)
    }

    /**
     * The activity must implement FragmentEventFactory, and its createEvent result must be an
     * EventListenerProvider. Otherwise the ClassCastException is rethrown as a RuntimeException
     * naming the class actually returned, which calls createEvent a second time.
     */
    override fun resolveListener(): AppLockListener? {
        val eventListenerProvider: EventListenerProvider = try {
            (activity as FragmentEventFactory).createEvent(AppLockFragment::class, null) as EventListenerProvider
        } catch (ex: ClassCastException) {
            // add more info to the exception
            val eventListenerProviderName = EventListenerProvider::class.java.canonicalName
            val foundProviderName =
                (activity as FragmentEventFactory).createEvent(AppLockFragment::class, null).javaClass.canonicalName
            val msg = "The MToolEventListenerProvider (i.e. " + foundProviderName +
                ") returned by the MToolsFragmentOwner needs to be a subclass of " + eventListenerProviderName + "."
            throw RuntimeException(msg, ex)
        }

        return eventListenerProvider.getEventListener(AppLockListener::class)
    }

    /**
     * Both callbacks have empty default bodies, so a subclass can override just onConfirm to react
     * to the button.
     */
    abstract class AppLockListener : FragmentListener {

        open fun onConfirm(fragment: AppLockFragment) {
        }

        override fun handleFragment(fragment: Fragment) {
        }
    }
}
