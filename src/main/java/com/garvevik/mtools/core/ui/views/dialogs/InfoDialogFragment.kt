/*
 * Shows a small dialog with an optional title, message and up to two buttons, each given as a
 * string resource in a parcelable config. The companion functions store the config and the kind of
 * parent in the arguments, and onCreate reads them back. onViewCreated then looks up a result
 * listener on the target fragment or the hosting activity and binds the views. A button click
 * dismisses the dialog and reports to that listener along with the config's identifier, so one
 * parent can tell several dialogs apart.
 */
package com.garvevik.mtools.core.ui.views.dialogs

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import com.garvevik.mtools.core.R
import com.garvevik.mtools.core.utils.ViewUtils
import kotlinx.parcelize.Parcelize

class InfoDialogFragment : DialogFragment() {

    private lateinit var viewStore: ViewStore
    
    private lateinit var config: MToolsInfoDialogConfig
    private lateinit var parentType: ParentType
    private var listener: ResultListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Throws when the dialog was not created through the companion functions, since both the
        // config and the parent type exist only in the arguments.
        val args = arguments ?: throw IllegalArgumentException("MTools Throw if null. ")
        config = args.getParcelable(ARG_CONFIG) ?: throw IllegalArgumentException("MTools Throw if null. ")
        // getInt returns 0 for a missing key. showStandalone stores no index, so it ends up with
        // FRAGMENT (ordinal 0) and no target fragment.
        val parentTypeIndex = args.getInt(ARG_PARENT_TYPE_INDEX)
        parentType = ParentType.values()[parentTypeIndex]
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_info_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewStore = ViewStore(view)

        resolveListener()
        bindViews()
    }

    /**
     * Runs on every view creation, so the listener is looked up again after recreation rather than
     * kept. A parent that is not a ListenerProvider, or that returns none for this identifier,
     * leaves listener null, and clicks then only dismiss.
     */
    private fun resolveListener() {
        // FRAGMENT reads the fragment linked in showForFragment; ACTIVITY reads the hosting
        // activity.
        val targetFragment = when (parentType) {
            ParentType.FRAGMENT -> targetFragment
            else -> activity
        }

        listener = (targetFragment as? ListenerProvider)?.getListener(config.identifier)
    }

    private fun bindViews() {
        // A null resource id hides its view. A non-null one sets the text and, for buttons, also
        // installs a click handler.
        config.titleText?.let { text -> viewStore.titleTextView.setText(text) } ?: ViewUtils.hide(viewStore.titleTextView)
        config.infoText?.let { text -> viewStore.infoTextView.setText(text) } ?: ViewUtils.hide(viewStore.infoTextView)
        config.positiveButtonText?.let { text ->
            viewStore.positiveButton.setText(text)
            ViewUtils.setOnClickListener(viewStore.positiveButton, lifecycleScope) {
                // dismiss runs before the callback, so the listener receives a dialog that is
                // already dismissing.
                dismiss()
                listener?.onPositiveClick(this@InfoDialogFragment, config.identifier)
            }
        } ?: ViewUtils.hide(viewStore.positiveButton)
        config.negativeButtonText?.let { text ->
            viewStore.negativeButton.setText(text)
            ViewUtils.setOnClickListener(viewStore.negativeButton, lifecycleScope) {
                dismiss()
                listener?.onNegativeClick(this@InfoDialogFragment, config.identifier)
            }
        } ?: ViewUtils.hide(viewStore.negativeButton)

        // Controls whether back or an outside tap may close the dialog. Such a close reaches no
        // listener callback.
        isCancelable = config.cancelable
    }

    /**
     * Implemented by the parent so the dialog can fetch a listener after recreation, keyed by
     * identifier.
     */
    interface ListenerProvider {
        fun getListener(identifier: String?): ResultListener?
    }

    interface ResultListener {
        fun onPositiveClick(dialog: InfoDialogFragment, identifier: String?)
        fun onNegativeClick(dialog: InfoDialogFragment, identifier: String?)
    }

    /**
     * A null resource id marks a part to hide. The identifier is returned unchanged to the
     * listener.
     */
    @Parcelize
    data class MToolsInfoDialogConfig(
        val identifier: String?,
        val cancelable: Boolean,
        @StringRes val titleText: Int?,
        @StringRes val infoText: Int?,
        @StringRes val positiveButtonText: Int?,
        @StringRes val negativeButtonText: Int?
    ) : Parcelable

    /**
     * Stored as an ordinal in the arguments, so reordering the constants changes how existing
     * arguments are read.
     */
    private enum class ParentType {
        FRAGMENT, ACTIVITY
    }

    /**
     * Each view is found on first access and then cached. A new store is made for each created
     * view.
     */
    class ViewStore(rootView: View) {
        val titleTextView by lazy { rootView.findViewById<TextView>(R.id.titleTextView) }
        val infoTextView by lazy { rootView.findViewById<TextView>(R.id.infoTextView) }
        val positiveButton by lazy { rootView.findViewById<Button>(R.id.positiveButton) }
        val negativeButton by lazy { rootView.findViewById<Button>(R.id.negativeButton) }
    }

    companion object {
        private const val ARG_CONFIG = "arg::MToolsInfoDialog::Config"
        private const val ARG_PARENT_TYPE_INDEX = "arg::MToolsInfoDialog::ParentType"

        private val tag = InfoDialogFragment::class.java.simpleName

        fun showForFragment(infoDialogConfig: MToolsInfoDialogConfig, eventListenerProviderFragment: Fragment) {
            val isEventListenerProvider = eventListenerProviderFragment is ListenerProvider
            // Fails at show time, so a parent that cannot supply a listener is caught early rather
            // than silently ignored on click.
            require(isEventListenerProvider) { "The eventListenerProviderFragment must be a subsclass of ${ListenerProvider::class}" }

            val args = Bundle()
            args.putParcelable(ARG_CONFIG, infoDialogConfig)
            args.putInt(ARG_PARENT_TYPE_INDEX, ParentType.FRAGMENT.ordinal)
            val dialog = InfoDialogFragment()
            dialog.arguments = args
            // This target link is what resolveListener reads back under FRAGMENT.
            dialog.setTargetFragment(eventListenerProviderFragment, 42)

            val fragmentManger = eventListenerProviderFragment.fragmentManager
                ?: throw IllegalArgumentException("MTools Throw if null. ")
            dialog.show(fragmentManger, tag)
        }

    
        
		/**
		 * Shows only a positive button with the default text, has no identifier and stores no
		 * parent type, so no listener is found and a click just dismisses.
		 */
		fun showStandalone(@StringRes titleText: Int?, @StringRes infoText: Int?, fragmentManager: FragmentManager) {
            val args = Bundle()
            val config = MToolsInfoDialogConfig(
                identifier = null,
                cancelable = true,
                positiveButtonText = R.string.positive_button_text,
                titleText = titleText,
                infoText = infoText,
                negativeButtonText = null
            )
            args.putParcelable(ARG_CONFIG, config)
            val dialog = InfoDialogFragment()
            dialog.arguments = args
			dialog.show(fragmentManager, tag)
        }
    }
}
