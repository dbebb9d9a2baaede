/*
 * Shows a circular loading indicator in a full-screen layout whose look comes from a Parcelable
 * ScreenConfig carried in the fragment arguments. create() puts the config into the arguments
 * bundle, and onCreate reads it back, throwing if it is missing. onViewCreated binds the views,
 * applies the optional background colour and touch blocking, and then starts the indicator.
 * onDestroyView hides the indicator again, so it relies on onViewCreated having set viewStore
 * first.
 */
package com.garvevik.mtools.core.ui.loading

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorRes
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.garvevik.mtools.core.R
import com.garvevik.mtools.core.ui.views.MToolsCircularLoadingIndicator
import com.garvevik.mtools.core.utils.getThemeColor

/**
 * Shows a loading indicator.
 *
 * Its [ScreenConfig] is read from the arguments and is required.
 */
class LoadingFragment : Fragment() {

    /**
     * Looks up the indicator once, when the store is built, so the root view must be inflated from
     * the loading layout that contains that id.
     */
    data class ViewStore(val rootView: View) {
        val indicator: MToolsCircularLoadingIndicator = rootView.findViewById(R.id.mmt_loading_fragment_loading_indicator)
    }

    // Layout structure
    private lateinit var viewStore: ViewStore

    // args
    private lateinit var config: ScreenConfig

    data class ScreenConfig(
        @ColorRes
        val backgroundColorResId: Int? = null,
        val shouldHandleClickEvents: Boolean = false
    ) : Parcelable {

        override fun describeContents(): Int = 0

        /**
         * Fields are written as plain ints in a fixed order that createFromParcel must read back
         * identically. For example, colour X with click handling off writes 1, X, 0, and no colour
         * with click handling on writes 0, 1.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            // A flag marks whether a background color follows
            if (backgroundColorResId == null) {
                out.writeInt(0)
            } else {
                out.writeInt(1)
                out.writeInt(backgroundColorResId)
            }
            out.writeInt(if (shouldHandleClickEvents) 1 else 0)
        }

        companion object CREATOR : Parcelable.Creator<ScreenConfig> {
            /**
             * Arguments are evaluated in the order written, so the flag is read first and the
             * colour int is consumed only when the flag is non-zero, which keeps the following
             * click flag aligned.
             */
            override fun createFromParcel(parcel: Parcel): ScreenConfig =
                ScreenConfig(
                    backgroundColorResId = if (parcel.readInt() == 0) null else parcel.readInt(),
                    shouldHandleClickEvents = parcel.readInt() != 0
                )

            override fun newArray(size: Int): Array<ScreenConfig?> {
                return arrayOfNulls(size)
            }
        }
    }

    companion object {
        private const val ARG_CONFIG = "loadingfragment::arg_config"

        /**
         * The default config has no background colour and does not take clicks, so touches pass
         * through to the views beneath.
         */
        fun create(config: ScreenConfig = ScreenConfig()) =
            LoadingFragment().apply {
                arguments = bundleOf(ARG_CONFIG to config)
            }
    }

    // region - <Fragment Lifecycle> -----------------------------------------------------------------------------------
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // ARGS
        config = arguments?.getParcelable<ScreenConfig>(ARG_CONFIG) ?: throw IllegalArgumentException("MTools Throw if null. ")
    }

    /**
     * attachToRoot is false because the fragment manager adds the returned view to the container
     * itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.mmt_loading_fragment, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops the indicator when the view is torn down, which may happen while the fragment
        // instance is kept.
        viewStore.indicator.hide()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Init Views
        viewStore = ViewStore(view)

        // Set up ui
        val backgroundColorResId = config.backgroundColorResId
        // A null id leaves the layout's own background unchanged.
        if (null != backgroundColorResId) {
            view.setBackgroundColor(getThemeColor(backgroundColorResId))
        }

        if (config.shouldHandleClickEvents) {
            // A clickable root consumes touch events, so content behind the loading screen cannot
            // be tapped while it is shown.
            view.isFocusable = true
            view.isClickable = true
        }
        // Shown last, after the background and touch handling are set up.
        viewStore.indicator.show()
    }

    // endregion - <Fragment Lifecycle> -----------------------------------------------------------------------------------
}
