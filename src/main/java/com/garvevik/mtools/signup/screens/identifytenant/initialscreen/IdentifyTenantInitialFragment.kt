/*
 * Shows the first screen of the tenant identification step: a footer layout whose continue button
 * reports onEnterInvitationKeyClicked to a ScreenCallbacks listener. That listener comes from the
 * event listener provider of the hosting activity. Callers build the fragment through newInstance,
 * which puts a ScreenConfig into the arguments. onCreate reads the config back and fails if it is
 * absent, and the config then decides what onBackPressed returns.
 */
package com.garvevik.mtools.signup.screens.identifytenant.initialscreen

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.garvevik.mtools.core.MToolsFragmentOwner
import com.garvevik.mtools.core.event.FragmentListener
import com.garvevik.mtools.core.event.MToolsEventListenerProvider
import com.garvevik.mtools.core.ui.architecture.ViewModelFragment
import com.garvevik.mtools.signup.databinding.SignupFooterBinding

internal class IdentifyTenantInitialFragment :
    ViewModelFragment<InitialScreenFragment, IdentifyTenantInitialFragment.ScreenCallbacks>() {
    private lateinit var viewBinding: SignupFooterBinding
    private lateinit var config: ScreenConfig
    override fun getViewModelClass() = InitialScreenFragment::class

    /**
     * Looks up the listener through the activity, which must be an MToolsFragmentOwner, passing
     * this fragment's class and null. If the returned provider is not an
     * MToolsEventListenerProvider, the cast failure is rethrown with a message naming the
     * provider's actual class, which asks the owner for the provider a second time.
     */
    override fun createScreenListener(): ScreenCallbacks {
        val fragmentClass = this::class
        // The hosting activity has to provide the event listener for this screen
        val listenerProvider = try {
            (activity as MToolsFragmentOwner).getEventListenerProvider(fragmentClass, null) as MToolsEventListenerProvider
        } catch (e: ClassCastException) {
            throw RuntimeException(
                "The MToolEventListenerProvider (i.e. " +
                    (activity as MToolsFragmentOwner).getEventListenerProvider(fragmentClass, null).javaClass.canonicalName +
                    ") returned by the MToolsFragmentOwner needs to be a subclass of " +
                    MToolsEventListenerProvider::class.java.canonicalName + ".",
                e
            )
        }
        return listenerProvider.getEventListener(ScreenCallbacks::class) as ScreenCallbacks
    }

    /**
     * The config is set before super.onCreate, so it is already available to anything the base
     * class does during its own onCreate. A fragment created without newInstance, or with
     * arguments lacking ARG_CONFIG, fails here with IllegalArgumentException.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        config = arguments?.getParcelable(ARG_CONFIG)
            ?: throw IllegalArgumentException("MTools Throw if null. ")
        super.onCreate(savedInstanceState)
    }

    /**
     * Returns the configured flag unchanged; with a default ScreenConfig this is true.
     */
    override fun onBackPressed(): Boolean = config.shouldHandleBackEvents


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        viewBinding = SignupFooterBinding.inflate(inflater, container, false)
        return viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewBinding.continueButton.setOnClickListener {
            // The continue button opens the invitation key screen.
            onContinueClicked(it)
        }
    }

    /**
     * With no listener attached the click does nothing.
     */
    private fun onContinueClicked(view: View) {
        listener?.onEnterInvitationKeyClicked()
    }

    /**
     * Every event defaults to a no-op, so a host overrides only the events it needs;
     * handleFragment is final and empty, so no subclass can change it.
     */
    abstract class ScreenCallbacks : FragmentListener {
        final override fun handleFragment(fragment: Fragment) = Unit
        open fun onBackPressed() = Unit
        open fun onEnterInvitationKeyClicked() = Unit
    }

    class ScreenConfig(
        val shouldHandleBackEvents: Boolean = true
    ) : Parcelable {

        /**
         * Writes a single int, 1 for true and 0 for false; CREATOR must read exactly this one int
         * back.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt((if (shouldHandleBackEvents) 1 else 0))
        }

        override fun describeContents() = 0

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ScreenConfig) return false
            return shouldHandleBackEvents == other.shouldHandleBackEvents
        }

        /**
         * Agrees with equals, which compares only the flag: equal configs both hash to 1 or both
         * to 0.
         */
        override fun hashCode(): Int {
            return if (shouldHandleBackEvents) 1 else 0
        }

        override fun toString(): String =
            "ScreenConfig(shouldHandleBackEvents=$shouldHandleBackEvents)"

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<ScreenConfig> = object : Parcelable.Creator<ScreenConfig> {
                // Any non-zero int restores true, so a written 1 gives shouldHandleBackEvents =
                // true and 0 gives false.
                override fun createFromParcel(parcel: Parcel): ScreenConfig = ScreenConfig(parcel.readInt() != 0)
                override fun newArray(size: Int): Array<ScreenConfig?> = arrayOfNulls(size)
            }
        }
    }

    companion object {
        private const val ARG_CONFIG = "IdentifyTenantInitialFragment:arg_config"

        /**
         * Creates a new [IdentifyTenantInitialFragment] configured with [config]
         */
        fun newInstance(
            config: ScreenConfig,
        ): IdentifyTenantInitialFragment {
            val fragment =  IdentifyTenantInitialFragment()
            // The config travels in the arguments bundle under ARG_CONFIG, which onCreate reads
            // back.
            fragment.arguments = bundleOf(
                ARG_CONFIG to config,
            )
            return fragment
        }
    }
}
