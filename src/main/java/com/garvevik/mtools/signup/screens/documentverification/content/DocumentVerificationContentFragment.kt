package com.garvevik.mtools.signup.screens.documentverification.content

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.button.MaterialButton
import com.garvevik.mtools.core.MToolsFragmentOwner
import com.garvevik.mtools.core.event.FragmentListener
import com.garvevik.mtools.core.event.MToolsEventListenerProvider
import com.garvevik.mtools.core.ui.architecture.ViewModelFragment
import com.garvevik.mtools.core.ui.views.MToolsCircularLoadingIndicator
import com.garvevik.mtools.core.utils.hide
import com.garvevik.mtools.core.utils.setupToolbar
import com.garvevik.mtools.core.utils.show
import com.garvevik.mtools.signup.R
import kotlinx.parcelize.Parcelize
import java.util.UUID
import kotlin.reflect.KClass

/**
 * Generic view that displays content for document verification.
 */
class DocumentVerificationContentFragment :
    ViewModelFragment<DocumentVerificationContentViewModel, DocumentVerificationContentFragment.EventListener>() {

    companion object Factory {
        private const val ARGS_CONFIG = "arg: MToolsDocumentVerificationContentConfig"

        fun newInstance(config: Config): DocumentVerificationContentFragment {
            // The Config travels in the arguments bundle, so the same Config, including its
            // instanceId, is read back after the fragment is recreated.
            return DocumentVerificationContentFragment().apply {
                arguments = bundleOf(
                    ARGS_CONFIG to config,
                )
            }
        }

        private fun readConfigFromBundle(bundle: Bundle?): Config {
            val config = bundle?.getParcelable<Config>(ARGS_CONFIG)

            // Arguments missing or without a Config under ARGS_CONFIG fail fast with
            // IllegalArgumentException. newInstance is the shown way to supply them.
            return requireNotNull(config) { "MTools Throw if null. " }
        }
    }

    /**
     * The configuration to use for this fragment. The config is read in from the initial arguments
     * set when the fragment was created.
     */
    private lateinit var config: Config

    /** Provides quick access to views in the view hierarchy. */
    private lateinit var viewStore: ViewStore

    override fun getViewModelClass(): KClass<DocumentVerificationContentViewModel> = DocumentVerificationContentViewModel::class

    private var extraEventListener: EventListener? = null

    private fun bindClickListeners() {
        viewStore.primaryButton.setOnClickListener { onPrimaryButtonClick(it) }
        viewStore.secondaryButton.setOnClickListener { onSecondaryButtonClick(it) }
    }

    private fun onPrimaryButtonClick(view: View) {
        // Notifies the listener from eventListenerOrNull first, then the one given to
        // setEventListener. Either may be null and is then skipped, and both receive the same
        // instanceId.
        eventListenerOrNull()?.onPrimaryAction(this, config.instanceId)
        extraEventListener?.onPrimaryAction(this, config.instanceId)
    }

    private fun onSecondaryButtonClick(view: View) {
        // Same two-listener order as the primary click, so both listeners see the secondary action
        // too.
        eventListenerOrNull()?.onSecondaryAction(this, config.instanceId)
        extraEventListener?.onSecondaryAction(this, config.instanceId)
    }

    private fun bindConfig() {
        viewStore.apply {
            toolbar.setTitle(config.toolbarLabelId)
            headerText.setText(config.headerLabelId)
            contentImage.setImageResource(config.contentImageId)
            if (config.skippable) {
                // A skippable step shows the secondary button so the user can leave it.
                secondaryButton.show()
                secondaryButton.setText(config.secondaryButtonResId)
            } else {
                secondaryButton.hide()
            }

            if (config.primaryButtonEnabled) {
                // If true, let the user continue with the workflow by calling `onPrimaryAction`
                primaryButton.show()
                // Button text is applied only when the button is shown. A hidden button keeps its
                // layout text.
                primaryButton.setText(config.primaryButtonResId)
            } else {
                primaryButton.hide()
            }

            // A resource id of 0 means "no text" here, which is the Config default, so the view is
            // hidden rather than given an invalid id.
            if (config.subHeaderMessageLabelId != 0) {
                subHeaderText.show()
                subHeaderText.setText(config.subHeaderMessageLabelId)
            } else {
                subHeaderText.hide()
            }

            if (config.messageLabelId != 0) {
                messageText.show()
                messageText.setText(config.messageLabelId)
            } else {
                messageText.hide()
            }
        }
    }

    private fun setButtonsEnabled(enabled: Boolean) {
        viewStore.primaryButton.isEnabled = enabled
        viewStore.secondaryButton.isEnabled = enabled
    }

    /**
     * Provides a listener instance, obtained from the event listener provider of the owning activity,
     * that is used to dispatch actions.
     */
    override fun getEventListener(): EventListener? {
        // The provider is looked up by this fragment's class with a null second argument on each
        // call.
        val fragmentClass = DocumentVerificationContentFragment::class
        val provider = try {
            (activity as MToolsFragmentOwner).getEventListenerProvider(fragmentClass, null) as MToolsEventListenerProvider
        } catch (e: ClassCastException) {
            // Repeats the lookup only to name the provider class in the message. If the activity
            // is not an MToolsFragmentOwner, this cast throws its own ClassCastException, and that
            // one propagates instead.
            val providerName = (activity as MToolsFragmentOwner)
                .getEventListenerProvider(fragmentClass, null).javaClass.canonicalName
            throw RuntimeException(
                "The MToolEventListenerProvider (i.e. $providerName) returned by the MToolsFragmentOwner " +
                    "needs to be a subclass of ${MToolsEventListenerProvider::class.java.canonicalName}.",
                e,
            )
        }
        // Null when the provider has none for this type: the controller's listener (setEventListener) then acts alone.
        return provider.getEventListener(EventListener::class) as EventListener?
    }

    /**
     * Sets a listener instance that is notified of callbacks in addition to the provided one.
     */
    fun setEventListener(eventListener: EventListener) {
        // Replaces any listener set earlier, so only one extra listener is held at a time.
        this.extraEventListener = eventListener
    }

    /**
     * Use this to show/hide a loading indicator.
     */
    fun setLoading(loading: Boolean) {
        if (loading) {
            viewStore.loadingIndicator.show()
        } else {
            viewStore.loadingIndicator.hide()
        }
        // Buttons are disabled for as long as the indicator shows, so no action can be dispatched
        // while loading.
        this.setButtonsEnabled(loading.not())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return inflater.inflate(R.layout.fragment_document_verification_content, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Config and viewStore are first assigned here, so calling setLoading before the view
        // exists throws UninitializedPropertyAccessException.
        config = readConfigFromBundle(arguments)
        viewStore = ViewStore(view)

        // The back arrow is installed only when requested. Otherwise the toolbar keeps its layout
        // state.
        if (config.supportsBackNavigation) {
            setupToolbar(viewStore.toolbar, R.drawable.ic_back) {
                // Back presses reach only the listener given to setEventListener, not the one from
                // the activity's provider.
                extraEventListener?.handleFragment(this)
            }
        }

        bindConfig()
        bindClickListeners()
    }

    fun isAdjustingForKeyboard(): Boolean {
        return false
    }

    /**
     * Configuration object used to modify the visual appearance displayed to the end-user. As well as the
     * resources used when performing workflow actions.
     *
     * @property instanceId A unique id which may be used to differentiate between multiple instances of the same
     * View.
     *
     * @property primaryButtonEnabled Whether this view should display the primary button.
     *
     * @property supportsBackNavigation If enabled, shows the back arrow inside the toolbar and
     * notifies the set `EventListener` via `handleFragment` when pressed.
     *
     * @property skippable If enabled, the secondary action button is displayed.
     *
     * @property contentImageId The content image drawable to display to the user.
     *
     * @property toolbarLabelId The title label of the current toolbar.
     *
     * @property headerLabelId The header message to display.
     *
     * @property messageLabelId If not 0, the message displayed in the message text view.
     *
     * @property subHeaderMessageLabelId If not 0, the message displayed in the sub header text view.
     *
     * @property primaryButtonResId The primary button text.
     *
     * @property secondaryButtonResId The secondary button text.
     *
     */
    @Parcelize
    data class Config(
        val instanceId: String = UUID.randomUUID().toString(),
        val primaryButtonEnabled: Boolean,
        val supportsBackNavigation: Boolean,
        val skippable: Boolean,
        @DrawableRes val contentImageId: Int,
        @StringRes val toolbarLabelId: Int,
        @StringRes val headerLabelId: Int,
        @StringRes val primaryButtonResId: Int,
        @StringRes val secondaryButtonResId: Int,
        @StringRes val messageLabelId: Int = 0,
        @StringRes val subHeaderMessageLabelId: Int = 0,
    ) : Parcelable {
        /**
         * Lists every property under the label DocumentVerificationContentConfig, which differs
         * from the class name Config.
         */
        override fun toString(): String {
            return "DocumentVerificationContentConfig(instanceId=$instanceId, primaryButtonEnabled=$primaryButtonEnabled" +
                ", supportsBackNavigation=$supportsBackNavigation, skippable=$skippable, contentImageId=$contentImageId" +
                ", toolbarLabelId=$toolbarLabelId, headerLabelId=$headerLabelId, primaryButtonResId=$primaryButtonResId" +
                ", secondaryButtonResId=$secondaryButtonResId, messageLabelId=$messageLabelId" +
                ", subHeaderMessageLabelId=$subHeaderMessageLabelId)"
        }
    }

    /**
     * Provides access to commonly used views within the hierarchy. Views are resolved
     * lazily.
     */
    private class ViewStore(view: View) {
        /**
         * Each lookup runs on first access against the view passed in. A new ViewStore is built in
         * every onViewCreated, so a recreated view never reuses stale references.
         */
        val toolbar by lazy { view.findViewById<MaterialToolbar>(R.id.toolbar) }
        val headerText by lazy { view.findViewById<TextView>(R.id.header_text) }
        val contentImage by lazy { view.findViewById<ImageView>(R.id.content_image) }
        val messageText by lazy { view.findViewById<TextView>(R.id.message_text) }
        val subHeaderText by lazy { view.findViewById<TextView>(R.id.sub_header_text) }
        val primaryButton by lazy { view.findViewById<MaterialButton>(R.id.primary_button) }
        val secondaryButton by lazy { view.findViewById<TextView>(R.id.secondary_button) }
        val loadingIndicator by lazy { view.findViewById<MToolsCircularLoadingIndicator>(R.id.loading_indicator) }
    }

    /**
     * The interface that is used to dispatch events to the container or implementing
     * activity.
     */
    abstract class EventListener : FragmentListener {

        override fun handleFragment(fragment: Fragment) = Unit

        /**
         * Dispatched when the user presses the primary action button. To identify the
         * originating instance use the [instanceId] as passed within the [Config].
         */
        open fun onPrimaryAction(fragment: DocumentVerificationContentFragment, instanceId: String) = Unit

        /**
         * Dispatched when the user presses the secondary action button. To identify the
         * originating instance use the [instanceId] as passed within the [Config].
         */
        open fun onSecondaryAction(fragment: DocumentVerificationContentFragment, instanceId: String) = Unit
    }
}
