/*
 * Shows a screen with sign-up, log-in and close buttons and forwards the user's choice outward.
 * Once the layout is inflated, onViewCreated wraps it in a ViewStore and binds each button to a
 * handler. Sign-up and log-in clicks go to a BottomSheetAuthListener that resolveListener obtains
 * from the hosting activity's event listener provider. Close calls navigateBack. viewStore must be
 * assigned before bindClickListeners runs, which onViewCreated ensures by ordering the two calls.
 */
package com.garvevik.mtools.signup.screens.authscreen.bottomsheetauth

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.garvevik.mtools.core.MToolsFragmentOwner
import com.garvevik.mtools.core.event.FragmentListener
import com.garvevik.mtools.core.event.MToolsEventListenerProvider
import com.garvevik.mtools.core.ui.architecture.ViewModelFragment
import com.garvevik.mtools.signup.R
import kotlin.reflect.KClass

class BottomSheetAuthFragment :
    ViewModelFragment<BottomSheetAuthViewModel, BottomSheetAuthFragment.BottomSheetAuthListener>() {

    companion object Factory {
        fun create() = BottomSheetAuthFragment()
    }

    /**
     * Both callbacks default to doing nothing, so a host overrides only the ones it needs.
     */
    abstract class BottomSheetAuthListener : FragmentListener {
        open fun onSignUp() {}
        open fun onLogIn() {}
    }

    /**
     * Each view is looked up by id on its first access and then kept for later calls.
     */
    private class ViewStore(rootView: View) {
        private val titleView by lazy { rootView.findViewById<View>(R.id.title) }
        private val closeButtonView by lazy { rootView.findViewById<View>(R.id.btnClose) }
        private val signUpButtonView by lazy { rootView.findViewById<View>(R.id.btnSignUp) }
        private val logInButtonView by lazy { rootView.findViewById<View>(R.id.btnLogIn) }


        fun getCloseButton(): View {
            return closeButtonView
        }

        fun getLogInButton(): View {
            return logInButtonView
        }

        fun getSignUpButton(): View {
            return signUpButtonView
        }
    }

    /**
     * Assigned in onViewCreated; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var viewStore: ViewStore

    private fun bindClickListeners() {
        viewStore.getCloseButton().setOnClickListener(::onCloseClicked)
        viewStore.getSignUpButton().setOnClickListener(::onSignUpClicked)
        viewStore.getLogInButton().setOnClickListener(::onLogInClicked)
    }

    private fun onCloseClicked(view: View) {
        navigateBack()
    }

    private fun onSignUpClicked(view: View) {
        // listener may be null, and then the click is ignored.
        listener?.onSignUp()
    }

    private fun onLogInClicked(view: View) {
        listener?.onLogIn()
    }

    // Asks the hosting activity's listener provider for this fragment's listener.
    override fun resolveListener(): BottomSheetAuthListener? {
        val fragmentClass = this::class
        // The activity must implement MToolsFragmentOwner. If the returned provider is not an
        // MToolsEventListenerProvider, the ClassCastException is rethrown as a RuntimeException
        // whose message names the provider's class, fetched by a second call.
        val provider = try {
            (activity as MToolsFragmentOwner).getEventListenerProvider(fragmentClass, null) as MToolsEventListenerProvider
        } catch (e: ClassCastException) {
            throw RuntimeException(
                "The MToolEventListenerProvider (i.e. " +
                    (activity as MToolsFragmentOwner).getEventListenerProvider(fragmentClass, null)::class.java.canonicalName +
                    ") returned by the MToolsFragmentOwner needs to be a subclass of " +
                    MToolsEventListenerProvider::class.java.canonicalName + ".",
                e
            )
        }
        // The provider is queried by listener type, and the nullable return type lets a host
        // supply no listener.
        return provider.getEventListener(BottomSheetAuthListener::class)
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment framework attaches the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_bottom_sheet_auth, container, false)

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewStore = ViewStore(view)
        bindClickListeners()
    }

    override fun getViewModelClass(): KClass<BottomSheetAuthViewModel> {
        return BottomSheetAuthViewModel::class
    }
}
