/*
 * Shows a legend of sharing zones: a header, then a colored square and a name for each zone, on a
 * Compose screen with a back button. The zone list travels in a parcelable config. newInstance
 * puts it in the fragment arguments, onCreate reads it back into config, and onCreateView renders
 * it, so onCreate must run before the view is built. Back taps go to a listener that the fragment
 * obtains from its hosting activity's provider.
 */
package com.garvevik.mtools.sharing.view.zoneinfo

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.os.bundleOf
import com.garvevik.mtools.branding.views.BrandingTheme
import com.garvevik.mtools.branding.views.TopAppBar
import com.garvevik.mtools.core.MToolsFragmentOwner
import com.garvevik.mtools.core.event.FragmentListener
import com.garvevik.mtools.core.event.MToolsEventListenerProvider
import com.garvevik.mtools.core.ui.architecture.ViewModelFragment
import com.garvevik.mtools.sharing.DrawableRes
import com.garvevik.mtools.sharing.SharingResources
import com.garvevik.mtools.sharing.businesslayer.model.SharingZone
import kotlinx.parcelize.Parcelize
import kotlin.reflect.KClass

class ZoneInfoFragment : ViewModelFragment<ZoneInfoViewModel, ZoneInfoFragment.ZoneInfoListener>() {

    companion object {
        private val TAG: String = ZoneInfoFragment::class.java.simpleName

        /**
         * Puts the config in the arguments bundle under a key that onCreate reads back exactly;
         * changing one key without the other makes onCreate throw.
         */
        fun newInstance(
            config: ZoneInfoFragmentConfig
        ): ZoneInfoFragment {
            val fragment = ZoneInfoFragment()
            val args = bundleOf(
                "args::ZoneInfo::config" to config
            )
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Set only in onCreate; reading it before then throws UninitializedPropertyAccessException.
     */
    private lateinit var config: ZoneInfoFragmentConfig

    @Composable
    private fun renderZoneScreen(
        zones: List<SharingZone>
    ) {
        BrandingTheme {
            // The back button hands this fragment to the listener through handleFragment; if
            // eventListenerOrNull() returns null, the tap does nothing.
            Scaffold(
                topBar = {
                    TopAppBar(
                        title = stringResource(id = SharingResources.zoneInfoTitle),
                        navigationIcon = painterResource(id = DrawableRes.navigationIcon),
                        onNavigationClick = {
                            eventListenerOrNull()?.handleFragment(this)
                        }
                    )

                }
            ) {
                LazyColumn(modifier = Modifier.padding(horizontal = 16.dp)) {
                    item {
                        Text(
                            text = stringResource(id = SharingResources.zoneInfoHeader),
                            modifier = Modifier.padding(
                                top = 16.dp,
                                bottom = 16.dp
                            ),
                            fontSize = 16.sp
                        )
                    }
                    // Emits one row per zone after the header item; an empty zone list leaves just
                    // the header.
                    items(zones.size) { index: Int ->
                        Row(
                            modifier = Modifier.padding(top = 17.dp, bottom = 17.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // parseColor accepts strings such as "#RRGGBB" or "#AARRGGBB" and
                            // throws IllegalArgumentException for any form it cannot parse, so one
                            // bad zone color stops the list from composing.
                            Box(
                                modifier = Modifier
                                    .size(16.dp)
                                    .background(
                                        color = Color(
                                            android.graphics.Color.parseColor(
                                                zones[index].color
                                            )
                                        ),
                                        shape = RoundedCornerShape(3.dp)
                                    )
                            )
                            Text(
                                text = zones[index].name,
                                modifier = Modifier.padding(start = 16.dp),
                                color = Color.Unspecified
                            )
                        }
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requireNotNull throws IllegalArgumentException with this message when the arguments
        // bundle or the config entry is missing, for example when the fragment was created without
        // newInstance.
        requireNotNull(arguments?.getParcelable<ZoneInfoFragmentConfig>("args::ZoneInfo::config")) {
            "MTools Throw if null. "
        }.let {
            config = it
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // The view is a ComposeView rather than an inflated layout; its content reads config,
        // which onCreate has already set by this point.
        return ComposeView(requireContext())
            .apply {
                setContent {
                    renderZoneScreen(
                        zones = config.zones
                    )
                }
            }
    }

    override fun getViewModelClass(): KClass<ZoneInfoViewModel> = ZoneInfoViewModel::class

    // The hosting activity has to be an MToolsFragmentOwner that hands out the listener provider.
    override fun createEventListener(): ZoneInfoListener {
        val fragmentClass = ZoneInfoFragment::class
        // A ClassCastException from either cast is caught and rethrown as a RuntimeException. The
        // message names the provider's class, which the catch block gets by asking the owner a
        // second time.
        val provider = try {
            (activity as MToolsFragmentOwner).getEventListenerProvider(fragmentClass, null) as MToolsEventListenerProvider
        } catch (e: ClassCastException) {
            throw RuntimeException(
                "The MToolEventListenerProvider (i.e. " +
                    (activity as MToolsFragmentOwner).getEventListenerProvider(fragmentClass, null)!!.javaClass.canonicalName +
                    ") returned by the MToolsFragmentOwner needs to be a subclass of " +
                    MToolsEventListenerProvider::class.java.canonicalName + ".",
                e
            )
        }
        // The provider is asked for a listener by the ZoneInfoListener class, and the result is
        // cast, so a provider that returns another type fails here with ClassCastException.
        return provider.getEventListener(ZoneInfoListener::class) as ZoneInfoListener
    }

    /**
     * Hosts implement this to receive the back tap; it adds no members to FragmentListener.
     */
    abstract class ZoneInfoListener : FragmentListener

    /**
     * Parcelize generates the Parcelable code that lets the config travel in the arguments Bundle
     * and survive fragment recreation.
     */
    @Parcelize
    data class ZoneInfoFragmentConfig(
        val zones: List<SharingZone>
    ) : Parcelable
}
