/*
 * Shows the document verification screen by inflating a layout, reading a
 * DocumentVerificationConfig from the arguments bundle and passing it to
 * DocumentVerificationViewModel along with a navigator over the child fragment manager. The
 * companion holds one ScreenConfig per ScreenState, which serves as the default screenStateConfig
 * and as the table for findScreenConfig. Fragments must be built with newInstance, or readConfig
 * throws once the view exists. When the view model's result emits, the listener supplied by the
 * hosting activity receives onFragmentReady.
 */
package com.garvevik.mtools.signup.screens.documentverification

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import com.garvevik.mtools.core.FragmentEventFactory
import com.garvevik.mtools.core.event.EventListenerProvider
import com.garvevik.mtools.core.event.FragmentListener
import com.garvevik.mtools.core.event.ScreenNavigator
import com.garvevik.mtools.core.ui.architecture.FragmentNavigator
import com.garvevik.mtools.core.ui.architecture.ViewModelFragment
import com.garvevik.mtools.signup.IconRes
import com.garvevik.mtools.signup.LayoutIds
import com.garvevik.mtools.signup.ResourceIds
import com.garvevik.mtools.signup.SignUpStrings
import com.garvevik.mtools.signup.businesslayer.documentverification.model.DocumentVerificationProvider
import kotlinx.parcelize.Parcelize

class DocumentVerificationFragment : ViewModelFragment<DocumentVerificationViewModel, DocumentVerificationFragment.DocumentVerificationListener>() {

    /**
     * Each state has exactly one entry in screenConfigs, and findScreenConfig depends on that.
     */
    enum class ScreenState {
        INITIAL,
        SUCCESS,
        PENDING,
        FAILED
    }

    /**
     * Parcelable so that it can travel inside DocumentVerificationConfig in the arguments bundle.
     */
    @Parcelize
    data class ScreenConfig(
            val type: ScreenState,
            val primaryButtonEnabled: Boolean,
            @DrawableRes val contentImageId: Int,
            @StringRes
            val toolbarLabelId: Int,
            @StringRes
            val headerLabelId: Int,
            @StringRes
            val primaryButtonResId: Int,
            @StringRes
            val secondaryButtonResId: Int,
            @StringRes
            val messageLabelId: Int = 0,
            @StringRes
            val subHeaderMessageLabelId: Int = 0
    ) : Parcelable {
        /**
         * Prints under the name DocumentVerificationScreenConfig rather than the class name,
         * listing every property.
         */
        override fun toString(): String {
            return "DocumentVerificationScreenConfig(type=$type, primaryButtonEnabled=$primaryButtonEnabled, contentImageId=$contentImageId, " +
                    "toolbarLabelId=$toolbarLabelId, headerLabelId=$headerLabelId, primaryButtonResId=$primaryButtonResId, " +
                    "secondaryButtonResId=$secondaryButtonResId, messageLabelId=$messageLabelId, subHeaderMessageLabelId=$subHeaderMessageLabelId)"
        }
    }

    /**
     * With the defaults for the provider and screen list, callers need only pass the two booleans.
     */
    @Parcelize
    data class DocumentVerificationConfig(
        val verificationProvider: DocumentVerificationProvider = DocumentVerificationProvider.ID_NOW,
        val supportsBackNavigation : Boolean,
        val skippable: Boolean,
        val screenStateConfig: List<ScreenConfig> = screenConfigs
    ) : Parcelable

    companion object Factory {
        /**
         * All four entries enable the primary button. SUCCESS sets a sub-header instead of a
         * message. SUCCESS and PENDING reuse the initial secondary button text.
         */
        private val screenConfigs: List<ScreenConfig> = listOf(
                ScreenConfig(ScreenState.INITIAL,true, IconRes.initialIcon,SignUpStrings.initialToolbarLabel,SignUpStrings.initialHeaderLabel,SignUpStrings.initialPrimaryButton, SignUpStrings.initialSecondaryButton, SignUpStrings.initialMessageLabel, 0),
                ScreenConfig(ScreenState.SUCCESS,true, IconRes.successIcon,SignUpStrings.successToolbarLabel,SignUpStrings.successHeaderLabel,SignUpStrings.successPrimaryButton, SignUpStrings.initialSecondaryButton, 0, SignUpStrings.successMessageLabel),
                ScreenConfig(ScreenState.PENDING, true,IconRes.pendingIcon,SignUpStrings.pendingToolbarLabel,SignUpStrings.pendingHeaderLabel,SignUpStrings.pendingPrimaryButton, SignUpStrings.initialSecondaryButton,SignUpStrings.pendingMessageLabel, 0),
                ScreenConfig(ScreenState.FAILED, true,IconRes.failedIcon,SignUpStrings.failedToolbarLabel,SignUpStrings.failedHeaderLabel,SignUpStrings.failedPrimaryButton, SignUpStrings.failedSecondaryButton,SignUpStrings.failedMessageLabel, 0),
        )

        /**
         * The bundle key here must match the literal that readConfig reads.
         */
        fun newInstance(config: DocumentVerificationConfig): DocumentVerificationFragment {
            val fragment: DocumentVerificationFragment = DocumentVerificationFragment()
            fragment.arguments = bundleOf(
                    "arg: MToolsDocumentVerificationConfig" to config
            )
            return fragment
        }

        /**
         * Throws IllegalArgumentException when the bundle is null or lacks the key, so a fragment
         * not made by newInstance fails in onViewCreated.
         */
        private fun readConfig(args: Bundle?): DocumentVerificationConfig {
            return args?.getParcelable("arg: MToolsDocumentVerificationConfig")
                    ?: throw IllegalArgumentException("MTools Throw if null. ")
        }

        /**
         * Searches the companion list, not any config's screenStateConfig. first throws
         * NoSuchElementException on no match, but every state is present in the list.
         */
        fun findScreenConfig(type : ScreenState) : ScreenConfig {
            return screenConfigs.first { it.type == type }
        }
    }

    /**
     * Assigned in onViewCreated, so reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var config: DocumentVerificationConfig

    /**
     * abstract listener class
     */
    abstract class DocumentVerificationListener : FragmentListener {
        /**
         * Open with an empty body, so subclasses override it only if they need it.
         */
        open fun onFragmentReady(fragment: DocumentVerificationFragment){
            // optional, no-op by default
        }
    }

    /**
     * Built on first access in onViewCreated, while an activity is attached. The cast throws if
     * the host is not an AppCompatActivity. The same instance is reused if this fragment's view is
     * recreated.
     */
    private val screenController: FragmentNavigator by lazy {
        ScreenNavigator(
                activity as AppCompatActivity,
                childFragmentManager,
                ResourceIds.containerId
        )
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(LayoutIds.documentVerification, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // setScreenController must run before configure, because the view model's configure hands
        // screenController to the new controller and that lateinit field would otherwise be unset.
        // configure applies the config only once per view model, so later calls only swap the
        // navigator.
        config = readConfig(arguments)
        viewModel.setScreenController(screenController)
        viewModel.configure(config)
        observeResult()
    }

    override fun getViewModelClass() = DocumentVerificationViewModel::class

    /**
     * The host activity must implement FragmentEventFactory, and what createEvent returns must be
     * an EventListenerProvider. If it is not, createEvent is called again to put its class name
     * into the thrown RuntimeException.
     */
    override fun createListener(): DocumentVerificationListener? {
        val fragmentClass = DocumentVerificationFragment::class
        val listenerProvider = try {
            (activity as FragmentEventFactory).createEvent(
                    fragmentClass,
                    null
            ) as EventListenerProvider
        } catch (cce: ClassCastException) {
            throw RuntimeException(
                    "The MToolEventListenerProvider (i.e. ${(activity as FragmentEventFactory).createEvent(fragmentClass,null)::class.java.canonicalName}) " +
                            "returned by the MToolsFragmentOwner needs to be a subclass of " +
                            "${EventListenerProvider::class.java.canonicalName}.", cce
            )
        }
        return listenerProvider.getEventListener(DocumentVerificationListener::class)
    }

    private fun observeResult() {
        // Bound to viewLifecycleOwner, so the observer is removed with the view. The emitted
        // Boolean is ignored, and LiveData re-delivers its last value to a new view's observer, so
        // onFragmentReady can fire again after recreation.
        viewModel.result.observe(viewLifecycleOwner) {
            eventListener?.onFragmentReady(this@DocumentVerificationFragment)
        }
    }
}
