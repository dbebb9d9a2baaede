/*
 * Shows a vehicle price as a scrollable list of rows, each with a title, a price and a
 * description, drawn with Jetpack Compose inside a fragment. A caller builds the fragment through
 * newInstance, which puts a parcelable config into the arguments. onCreate reads that config back,
 * and onCreateView asks the PriceBreakdownBuilder view model to turn the config's VehiclePrice
 * into list items, passing the fragment's resources. In the top bar, the back arrow passes the
 * fragment to the listener only when the config enables back navigation. The listener comes from
 * the hosting activity's event listener provider.
 */
package com.garvevik.mtools.sharing.view.pricedetails

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.core.os.bundleOf
import com.garvevik.mtools.branding.views.BrandingTheme
import com.garvevik.mtools.branding.views.TopAppBar
import com.garvevik.mtools.core.MToolsFragmentOwner
import com.garvevik.mtools.core.event.FragmentListener
import com.garvevik.mtools.core.event.MToolsEventListenerProvider
import com.garvevik.mtools.core.ui.architecture.ViewModelFragment
import com.garvevik.mtools.sharing.R
import com.garvevik.mtools.sharing.businesslayer.model.VehiclePrice
import kotlinx.parcelize.Parcelize
import kotlin.reflect.KClass

class PriceDetailsFragment : ViewModelFragment<PriceBreakdownBuilder, PriceDetailsFragment.PriceDetailsListener>() {

    companion object {

        /**
         * The config is stored under the same key that onCreate reads, so the two strings must
         * stay identical or onCreate throws.
         */
        fun newInstance(config: PriceBreakdownFragmentConfig): PriceDetailsFragment {
            return PriceDetailsFragment().apply {
                arguments = bundleOf(
                    "args::PriceDetails::config" to config
                )
            }
        }
    }

    abstract class PriceDetailsListener : FragmentListener

    @Parcelize
    data class PriceBreakdownFragmentConfig(
        val backEnabled: Boolean,

        val vehiclePrice: VehiclePrice
    ) : Parcelable

    /**
     * Set in onCreate, which the fragment lifecycle runs before onCreateView, where this config is
     * first read for rendering.
     */
    private lateinit var config: PriceBreakdownFragmentConfig

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requireNotNull throws IllegalArgumentException with this message when the arguments are
        // missing or hold nothing under the key, so a fragment built without newInstance fails at
        // creation.
        config = requireNotNull(arguments?.getParcelable("args::PriceDetails::config")) { "MTools Throw if null. " }
    }

    override fun getViewModelClass(): KClass<PriceBreakdownBuilder> = PriceBreakdownBuilder::class

    override fun createListener(): PriceDetailsListener {
        val fragmentClass = PriceDetailsFragment::class
        // The provider returned for this fragment class must be an MToolsEventListenerProvider. If
        // the cast fails, the ClassCastException is wrapped in a RuntimeException that names the
        // provider's actual class.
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
        // Whatever the provider returns for PriceDetailsListener is cast to that type, so a
        // listener of another type throws ClassCastException here.
        return provider.getEventListener(PriceDetailsListener::class) as PriceDetailsListener
    }

    @Composable
    private fun renderBreakdown(breakdown: List<PriceBreakdownListDataItem>) {
        BrandingTheme {
            Scaffold(
                topBar = {
                    TopAppBar(
                        title = stringResource(id = R.string.price_details_title),
                        navigationIcon = painterResource(id = R.drawable.ic_back),
                        onNavigationClick = {
                            if (config.backEnabled) {
                                // The safe call means a click with no listener, or with back
                                // disabled in the config, does nothing.
                                listener?.handleFragment(this)
                            }
                        }
                    )
                }
            ) {
                // Items are spaced 32dp apart, and the whole list has 16dp padding at the sides
                // and 32dp at the top and bottom.
                LazyColumn(
                    contentPadding = PaddingValues(start = 16.dp, top = 32.dp, end = 16.dp, bottom = 32.dp),
                    verticalArrangement = Arrangement.spacedBy(32.dp, Alignment.Top)
                ) {
                    // Emits one row per breakdown entry, looked up by its index.
                    items(breakdown.size) {
                        val item = breakdown[it]
                        ConstraintLayout(
                            modifier = Modifier.fillParentMaxWidth(1f).padding(0.dp)
                        ) {

                            // All three references are created for every row, even when a text
                            // below is skipped because its field is null or empty.
                            val (title, description, price) = createRefs()
                            if (!item.title.isNullOrEmpty()) {
                                Text(
                                    text = item.title,
                                    modifier = Modifier.constrainAs(title) {
                                        // With bias 0 the title stays at the start of the space
                                        // between the row's start and the price.
                                        linkTo(start = parent.start, end = price.start, bias = 0f)
                                        top.linkTo(parent.top, 0.dp)
                                    },
                                    fontSize = 16.sp,
                                    fontWeight = FontWeight.Bold
                                )
                            }
                            if (!item.price.isNullOrEmpty()) {
                                Text(
                                    text = item.price,
                                    modifier = Modifier.constrainAs(price) {
                                        // Linked from the title's start to the row's end with bias
                                        // 1, the price is pushed to the right edge, at least 16dp
                                        // past where the title begins.
                                        linkTo(start = title.start, end = parent.end, startMargin = 16.dp, bias = 1f)
                                        top.linkTo(parent.top, 0.dp)
                                    },
                                    fontSize = 16.sp
                                )
                            }
                            if (!item.description.isNullOrEmpty()) {
                                Text(
                                    text = item.description,
                                    modifier = Modifier.constrainAs(description) {
                                        linkTo(start = parent.start, end = parent.end, bias = 0f)
                                        // The description sits 16dp below the title, spans the
                                        // full row width and is left-aligned by bias 0.
                                        top.linkTo(title.bottom, 16.dp)
                                    },
                                    fontSize = 14.sp
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The view is a ComposeView created in code, so the inflater and container are never used.
        return ComposeView(requireContext()).apply {
            setContent {
                // The breakdown is rebuilt whenever this content composes, using the current
                // resources, for example for text lookups.
                renderBreakdown(breakdown = viewModel.buildPriceBreakdown(config.vehiclePrice, resources))
            }
        }
    }

}
