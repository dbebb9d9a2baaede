package com.garvevik.mtools.core.ui.views.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garvevik.mtools.core.R

/**
 * A dialog fragment that displays a header (title), a list of selections and a couple of buttons.
 *  The user is permitted to select a list item and then either confirm or cancel the whole
 *  selection process.
 */
class MToolsSelectionDialog : DialogFragment() {

    /**
     * The same tag is used both to add the dialog and to look it up, so at most one instance can
     * be found per FragmentManager.
     */
    companion object Factory {
        val tag: String = MToolsSelectionDialog::class.java.simpleName

        /**
         * Attach callback listener to known [MToolsSelectionDialog] instance found in the provided
         *  [FragmentManager] instance. By default, the [tag] Tag (identifier) is used.
         */
        fun attachListener(fragmentManager: FragmentManager, listener: (Int) -> Unit) : Boolean {
            // Replaces any existing listener. Returns false when nothing is registered under the
            // tag or the fragment is of another type.
            return (fragmentManager.findFragmentByTag(tag) as? MToolsSelectionDialog)?.let {
                it.selectionListener = listener
                true
            } ?: run {
                false
            }
        }

        /**
         * Create new [MToolsSelectionDialog] instance to display the [headerText], [selectionItems],
         *  and [selectedIndex] parameters.
         * @param headerText The text to display as the title of the dialog.
         * @param selectionItems The items that should exist in the selection list and displayed to the user.
         * @param selectedIndex The item index that is currently selected.
         * @param fragmentManager The [FragmentManager] instance to add the new dialog fragment to.
         * @throws [IllegalStateException] if an instance of [MToolsSelectionDialog] already exists
         *  in the provided [fragmentManager].
         * @return the new [MToolsSelectionDialog] instance that was created. We can use this to set
         *  the listener, later on, if needed.
         */
        fun show(
            headerText: String?,
            selectionItems: List<String>,
            selectedIndex: Int,
            fragmentManager: FragmentManager
        ) : MToolsSelectionDialog {
            // A dialog restored by the FragmentManager after recreation is also found here, so in
            // that case reattach with attachListener rather than calling show again.
            if (fragmentManager.findFragmentByTag(tag) != null) {
                throw IllegalStateException(
                    "An instance of MToolsSelectionDialog is already added. Only one dialog " +
                    "instance can be shown at a time"
                )
            }

            // These keys must match the ones read in onViewCreated. The items are copied into an
            // ArrayList because that is the type the Bundle stores.
            val arguments = Bundle().apply {
                putString("arg::SelectionHeaderText", headerText)
                putInt("arg::SelectionSelectedItemIndexArg", selectedIndex)
                putStringArrayList("arg::SelectionItemsList", ArrayList(selectionItems))
            }
            return MToolsSelectionDialog().apply {
                this.arguments = arguments
            }.also {
                // The listener is not part of the arguments, so the returned instance is the only
                // way to set it here.
                it.show(fragmentManager, tag)
            }
        }
    }

    /**
     * The function to call when the user has made the final selection decision (ie. tapped the
     *  confirmation button). Ensure by listening to this callback and handling it.
     *
     * Be aware that when this dialog is eventually dismissed (and perhaps re-spawned), this parameter
     *  will become null. So if you are using a dialog that must be re-spawned due to a screen
     *  orientation change, for example, remember to reattach the listener when needed.
     *  You can use the [attachListener] static function for this purpose.
     */
    var selectionListener: ((Int) -> Unit)? = null

    /**
     * The View Store holds all application view related properties needed in order to display
     *  the various views, in the fragment view, and also hold a reference to all of them in order
     *  to facilitate adjustments to key parameters (like their texts etc).
     */
    private lateinit var viewStore: ViewStore

    /**
     * Each lookup runs on first access against the view given in onViewCreated, and a new store is
     * built for every new view.
     */
    private class ViewStore(view: View) {
        val titleTextView: TextView by lazy {
            view.findViewById<TextView>(R.id.mtc_selection_dialog_title)
        }
        val selectionRecyclerView: RecyclerView by lazy {
            view.findViewById<RecyclerView>(R.id.mtc_selection_dialog_list)
        }
        val confirmButton: Button by lazy {
            view.findViewById<Button>(R.id.mtc_selection_dialog_confirm_button)
        }
        val cancelButton: Button by lazy {
            view.findViewById<Button>(R.id.mtc_selection_dialog_cancel_button)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_selection_dialog, container, false)
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so a recreated dialog is resized for the current orientation.
        updateDialogSize()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewStore = ViewStore(view)

        viewStore.titleTextView.text = arguments?.getString("arg::SelectionHeaderText")

        val listItems = arguments?.getStringArrayList("arg::SelectionItemsList") ?: listOf()
        // A missing key yields 0. The throw is reached only when there are no arguments at all.
        val selectedIndex = arguments?.getInt("arg::SelectionSelectedItemIndexArg", 0)
            ?: throw IllegalArgumentException("MTools Throw if null. ")
        viewStore.selectionRecyclerView.layoutManager = LinearLayoutManager(context)
        viewStore.selectionRecyclerView.adapter = SelectionDialogAdapter(
            context ?: throw IllegalArgumentException("MTools Throw if null. "),
            viewStore.selectionRecyclerView,
            listItems,
            selectedIndex
        )
        // Brings the preselected item into view in long lists.
        viewStore.selectionRecyclerView.scrollToPosition(selectedIndex)

        viewStore.cancelButton.setOnClickListener { onCancelClick(it) }
        viewStore.confirmButton.setOnClickListener { onConfirmClick(it) }
    }

    private fun updateDialogSize() {
        dialog?.let {
            /// Say we want to show the dialog in 80% of the screen height if landscape, 60% if portrait
            val factor = if (resources.displayMetrics.heightPixels < resources.displayMetrics.widthPixels) {
                0.8f
            } else {
                0.6f
            }
            val windowHeight = (resources.displayMetrics.heightPixels * factor).toInt()
            it.window?.let { window ->
                /// note: keep the window width intact and only change the height.
                window.setLayout(window.attributes.width, windowHeight)
            }
        }
    }

    private fun onCancelClick(view: View) {
        dismiss()
    }

    private fun onConfirmClick(view: View) {
        // Without a listener, confirming only dismisses the dialog and the choice is discarded.
        selectionListener?.let {
            // This is still the initial index if the user never tapped an item.
            val selectedIndex = (viewStore.selectionRecyclerView.adapter as SelectionDialogAdapter)
                .selectedIndex
            it.invoke(selectedIndex)
        }
        dismiss()
    }
}
