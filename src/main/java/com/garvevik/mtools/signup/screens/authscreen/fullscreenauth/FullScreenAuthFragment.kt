/*
 * Shows a sign-up choice screen with four buttons and forwards each button press to a listener
 * supplied by the hosting activity. The screen's options come from a FullScreenAuthConfig that
 * newInstance stores in the arguments bundle and onCreate reads back. That config decides whether
 * the guest and continue buttons appear and whether back presses are consumed. createListener asks
 * the activity, which must implement MToolsFragmentOwner, for the listener that receives the
 * sign-up, login, guest and continue events.
 */
package com.garvevik.mtools.signup.screens.authscreen.fullscreenauth

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.garvevik.mtools.core.MToolsFragmentOwner
import com.garvevik.mtools.core.event.FragmentListener
import com.garvevik.mtools.core.ui.architecture.BaseFragment
import com.garvevik.mtools.signup.databinding.SignupChoiceBinding
import kotlinx.parcelize.Parcelize

class FullScreenAuthFragment : BaseFragment<FullScreenAuthFragment.FullScreenAuthListener>() {

    @Parcelize
    data class FullScreenAuthConfig(
        val guestModeEnabled: Boolean,
        val runtimeTenantConfig: Boolean,
        val shouldHandleBackEvents: Boolean
    ) : Parcelable {
        override fun toString(): String =
            "FullScreenAuthFragmentConfig(guestModeEnabled=$guestModeEnabled, " +
                "runtimeTenantConfig=$runtimeTenantConfig, shouldHandleBackEvents=$shouldHandleBackEvents)"
    }

    companion object {
        private const val FRAG_CONFIG_ARGS_KEY = "MTools::FullScreenAuthFragment::FRAG_CONFIG_ARGS_KEY"

        fun newInstance(
            config: FullScreenAuthConfig
        ): FullScreenAuthFragment = FullScreenAuthFragment().apply {
            this.arguments = Bundle().apply {
                this.putParcelable(FRAG_CONFIG_ARGS_KEY, config)
            }
        }
    }

    private lateinit var binding: SignupChoiceBinding
    private lateinit var config: FullScreenAuthConfig

    override fun onCreate(savedInstanceState: Bundle?) {
        // Config is assigned before super.onCreate, so the lateinit field is set before any later
        // callback reads it; a fragment built without newInstance has no arguments and fails here
        // with IllegalArgumentException.
        config = requireNotNull(arguments?.getParcelable<FullScreenAuthConfig>(FRAG_CONFIG_ARGS_KEY)) {
            "MTools Throw if null. "
        }
        super.onCreate(savedInstanceState)
    }

    /**
     * Back events are handled here only when the config asks for it.
     */
    override fun onBackPressed(): Boolean = config.shouldHandleBackEvents

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        binding = SignupChoiceBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // setupViews needs the binding from onCreateView, which the lifecycle always runs before
        // this method.
        setupViews()
    }

    private fun setupViews() {
        binding.thirdButton.setOnClickListener(::dispatchSignUp)
        binding.fourthButton.setOnClickListener(::dispatchLogin)

        with(binding.secondButton) {
            val guestModeEnabled = config.guestModeEnabled
            // With guestModeEnabled false, the button is GONE, so it takes no layout space, and no
            // click listener is attached.
            visibility = if (guestModeEnabled) View.VISIBLE else View.GONE
            if (guestModeEnabled) setOnClickListener(::dispatchGuest)
        }

        with(binding.firstButton){
            val runtimeConfigEnabled = config.runtimeTenantConfig
            visibility = if (runtimeConfigEnabled) View.VISIBLE else View.GONE
            if (runtimeConfigEnabled) setOnClickListener(::dispatchContinue)
        }
    }

    /**
     * The unused view parameter lets the function reference match View.OnClickListener's
     * single-argument onClick.
     */
    private fun dispatchSignUp(view: View) {
        // The safe call drops the click silently when no listener is set.
        listener?.onSignUp()
    }

    private fun dispatchLogin(view: View) {
        listener?.onLogin()
    }

    private fun dispatchGuest(view: View) {
        listener?.onGuestMode()
    }

    private fun dispatchContinue(view: View) {
        listener?.onContinue()
    }

    /**
     * Every callback defaults to a no-op, so a host overrides only the events it needs.
     */
    abstract class FullScreenAuthListener : FragmentListener {
        override fun handleFragment(fragment: Fragment) {}
        open fun onSignUp() {}
        open fun onLogin() {}
        open fun onGuestMode() {}
        open fun onContinue() {}
    }

    /**
     * Throws IllegalStateException when the activity is null or does not implement
     * MToolsFragmentOwner; otherwise it returns the listener registered on this fragment's event.
     */
    override fun createListener(): FullScreenAuthListener? {
        val owner = activity
        if (owner is MToolsFragmentOwner) {
            return owner.createEvent(FullScreenAuthFragment::class, null)
                .getEventListener(FullScreenAuthListener::class)
        }
        checkNotNull(owner) { "Activity cannot be null." }
        throw IllegalStateException("${owner.javaClass.canonicalName} needs to to implement MToolsFragmentOwner.")
    }
}
