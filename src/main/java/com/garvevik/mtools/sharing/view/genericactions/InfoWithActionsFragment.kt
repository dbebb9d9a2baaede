/*
 * Shows a screen with a title, an image, an optional subtitle, a primary button and an optional
 * secondary button, all set from an InfoWithActionsFragmentConfig. newInstance packs the config
 * into the fragment arguments, and onViewCreated reads it back with readConfig before binding
 * views and click handlers. Button clicks go to a Listener obtained from the hosting activity's
 * event listener provider, together with the config's instanceIdentifier and payload. The config
 * crosses the arguments bundle as a Parcelable, so its writeToParcel and CREATOR must keep the
 * same field order.
 */
package com.garvevik.mtools.sharing.view.genericactions

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.button.MaterialButton
import com.garvevik.mtools.core.MToolsFragmentOwner
import com.garvevik.mtools.core.event.FragmentListener
import com.garvevik.mtools.core.event.MToolsEventListenerProvider
import com.garvevik.mtools.core.ui.architecture.ViewModelFragment
import com.garvevik.mtools.core.utils.hide
import com.garvevik.mtools.core.utils.setupToolbar
import com.garvevik.mtools.core.utils.show
import com.garvevik.mtools.sharing.DrawableRes
import com.garvevik.mtools.sharing.SharingLayouts
import com.garvevik.mtools.sharing.SharingViewIds
import kotlin.reflect.KClass

class InfoWithActionsFragment : ViewModelFragment<GenericActionsScreen, InfoWithActionsFragment.Listener>() {


    /**
     * Every callback has an empty body here, so a subclass overrides only the actions it cares
     * about.
     */
    open class Listener : FragmentListener {
        override fun handleFragment(fragment: Fragment): Unit = Unit

        open fun onPrimaryAction(instanceIdentifier: String?, payload: Parcelable?) {}
        open fun onSecondaryAction(instanceIdentifier: String?, payload: Parcelable?) {}
    }

    companion object {
        /**
         * The same key is used by newInstance to store the config and by readConfig to fetch it.
         */
        private const val BOOKING_CONFIRM_FRAGMENT_ARG_CONFIG = "booking_confirm_fragment:arg_config"
        fun newInstance(
            config: InfoWithActionsFragmentConfig,
        ) = InfoWithActionsFragment().apply {
            arguments = bundleOf(
                BOOKING_CONFIRM_FRAGMENT_ARG_CONFIG to config,
            )
        }

        /**
         * Throws IllegalArgumentException when the bundle is null or holds no config under the
         * key, so the fragment cannot bind without a config.
         */
        fun readConfig(bundle: Bundle?): InfoWithActionsFragmentConfig =
            bundle?.getParcelable<InfoWithActionsFragmentConfig>(BOOKING_CONFIRM_FRAGMENT_ARG_CONFIG)
                ?: throw IllegalArgumentException("MTools Throw if null. ")
    }

    private lateinit var viewStore: ViewStore
    private lateinit var config: InfoWithActionsFragmentConfig

    private fun bindViews() {
        // The toolbar gets the back icon and a navigateBack handler only when showBackButton is
        // true; otherwise it is left as the layout defines it.
        if (config.showBackButton) {
            setupToolbar(viewStore.toolbar, DrawableRes.backIcon)
            { navigateBack() }
        }
        viewStore.titleText.setText(config.titleResId)
        viewStore.contentImage.setImageResource(config.contentImageResId)
        viewStore.primaryButton.setText(config.primaryButtonResId)

        // When a subtitle id is given, the text view is shown and filled, and when it is null the
        // view is hidden.
        config.subtitleTextId?.let {
            viewStore.subtitleText.show()
            viewStore.subtitleText.setText(it)
        } ?: viewStore.subtitleText.hide()

        // The secondary button follows the same rule, hidden when no text id is set.
        config.secondaryButtonResId?.let {
            viewStore.secondaryButton.show()
            viewStore.secondaryButton.setText(it)
        } ?: viewStore.secondaryButton.hide()
    }

    private fun bindClickListeners() {
        viewStore.primaryButton.setOnClickListener(::onPrimaryClick)
        // A secondary button id of 0 leaves the secondary button without a click listener
        if (config.secondaryButtonResId != 0)
            viewStore.secondaryButton.setOnClickListener(::onSecondaryClick)
    }

    /**
     * Passing false inflates the layout without attaching it to the container, since the fragment
     * system adds the returned view itself.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(
        SharingLayouts.genericActions,
        container,
        false,
    )

    /**
     * viewStore and config are lateinit, so both must be assigned here before bindViews and
     * bindClickListeners read them.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewStore = ViewStore(view)
        config = readConfig(arguments)
        bindViews()
        bindClickListeners()
    }

    override fun getViewModelClass(): KClass<GenericActionsScreen> = GenericActionsScreen::class

    /**
     * The activity must be an MToolsFragmentOwner, and the provider it returns must be an
     * MToolsEventListenerProvider. If the provider cast fails, the ClassCastException is rethrown
     * as a RuntimeException whose message names the provider's actual class, got by calling
     * getEventListenerProvider again.
     */
    override fun createEventListener(): Listener {
        val fragmentClass = InfoWithActionsFragment::class
        val provider = try {
            (activity as MToolsFragmentOwner).getEventListenerProvider(fragmentClass, null) as MToolsEventListenerProvider
        } catch (e: ClassCastException) {
            throw RuntimeException(
                "The MToolEventListenerProvider (i.e. " +
                    (activity as MToolsFragmentOwner).getEventListenerProvider(fragmentClass, null).javaClass.canonicalName +
                    ") returned by the MToolsFragmentOwner needs to be a subclass of " +
                    MToolsEventListenerProvider::class.java.canonicalName + ".",
                e,
            )
        }
        // The provider is asked for a listener of type Listener, and the result is cast back to
        // Listener.
        return provider.getEventListener(Listener::class) as Listener
    }

    private fun onPrimaryClick(view: View) {
        // With no event listener set, the safe call makes a click do nothing.
        eventListener?.onPrimaryAction(config.instanceIdentifier, config.payload)
    }

    private fun onSecondaryClick(view: View) {
        eventListener?.onSecondaryAction(config.instanceIdentifier, config.payload)
    }


    /**
     * Each view is looked up with findViewById on first access and cached after that, so later
     * reads do not search the hierarchy again.
     */
    private class ViewStore(view: View) {
        val toolbar by lazy { view.findViewById<MaterialToolbar>(SharingViewIds.toolbar) }
        val titleText by lazy { view.findViewById<TextView>(SharingViewIds.titleText) }
        val subtitleText by lazy { view.findViewById<TextView>(SharingViewIds.subtitleText) }
        val contentImage by lazy { view.findViewById<ImageView>(SharingViewIds.contentImage) }

        val primaryButton by lazy { view.findViewById<MaterialButton>(SharingViewIds.primaryButton) }
        val secondaryButton by lazy { view.findViewById<MaterialButton>(SharingViewIds.secondaryButton) }
    }

    /**
     * The three resource ids without defaults must always be supplied. The nullable secondary
     * button and subtitle ids switch those views off when left null.
     */
    data class InfoWithActionsFragmentConfig(
        val instanceIdentifier: String? = null,
        val showBackButton: Boolean = true,
        val payload: Parcelable? = null,
        @StringRes val titleResId: Int,
        @StringRes val primaryButtonResId: Int,
        @androidx.annotation.DrawableRes val contentImageResId: Int,
        @StringRes val secondaryButtonResId: Int? = null,
        @StringRes val subtitleTextId: Int? = null,
        ) : Parcelable {
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<InfoWithActionsFragmentConfig> =
                object : Parcelable.Creator<InfoWithActionsFragmentConfig> {
                    // Values are read back in exactly the order writeToParcel writes them. Each
                    // nullable id is preceded by a flag int: 0 means null, and any other value
                    // means the next int is the id.
                    override fun createFromParcel(`in`: Parcel) = InfoWithActionsFragmentConfig(
                        `in`.readString(),
                        `in`.readInt() != 0,
                        `in`.readParcelable(InfoWithActionsFragmentConfig::class.java.classLoader),
                        `in`.readInt(),
                        `in`.readInt(),
                        `in`.readInt(),
                        if (`in`.readInt() == 0) null else `in`.readInt(),
                        if (`in`.readInt() == 0) null else `in`.readInt(),
                        )

                    override fun newArray(size: Int): Array<InfoWithActionsFragmentConfig?> = arrayOfNulls(size)

                }
        }

        override fun describeContents() = 0

        /**
         * Writes the fields in constructor order, with showBackButton stored as 1 or 0.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            with(dest) {
                writeString(instanceIdentifier)
                writeInt(if (showBackButton) 1 else 0)
                writeParcelable(payload, flags)
                writeInt(titleResId)
                writeInt(primaryButtonResId)
                writeInt(contentImageResId)

                // A null id writes a single 0. An id such as 42 writes 1 and then 42, which
                // createFromParcel turns back into null or 42.
                secondaryButtonResId.also {
                    if (it == null) writeInt(0)
                    else {
                        writeInt(1)
                        writeInt(it)
                    }
                }

                subtitleTextId.also {
                    if (it == null) writeInt(0)
                    else {
                        writeInt(1)
                        writeInt(it)
                    }
                }
            }
        }
    }

}
