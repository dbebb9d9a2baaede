/*
 * Shows a Compose-drawn settings screen inside a fragment, where the user picks notification
 * request options and, when the model supplies them, display options. onCreate reads the
 * FragmentConfig from the arguments and gives the view model a context. onCreateView asks the view
 * model to load settings, then observes its live settings and redraws the screen whenever they
 * change. A click on a row sends that option's value back to the view model to be saved. The
 * fragment must be built through newInstance, because onCreate throws when the config argument is
 * absent.
 */
package com.garvevik.mtools.bookingsdk.screens.scheduledrequestsettings

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.os.bundleOf
import com.garvevik.mtools.bookingsdk.R
import com.garvevik.mtools.branding.views.BrandingTheme
import com.garvevik.mtools.branding.views.TopAppBar
import com.garvevik.mtools.core.MToolsFragmentOwner
import com.garvevik.mtools.core.event.FragmentListener
import com.garvevik.mtools.core.event.MToolsEventListenerProvider
import com.garvevik.mtools.core.ui.architecture.ViewModelFragment
import kotlinx.parcelize.Parcelize
import timber.log.Timber

/**
 * Fragment that shows the scheduled request settings screen.
 * Create it through [newInstance].
 */
internal class ScheduledRequestSettingsFragment :
    ViewModelFragment<
        ScheduledRequestSettingsViewModel,
        ScheduledRequestSettingsFragment.SettingsEventListener>() {
    /**
     * Parcelable so it can be stored in the arguments bundle. backEnabled is private, so
     * drawScreen checks it by comparing whole instances with the data-class equals.
     */
    @Parcelize
    internal data class FragmentConfig(private val backEnabled: Boolean) : Parcelable

    internal companion object {
        /**
         * Stores the config under the same key that onCreate reads. If the two keys differ, every
         * instance fails in onCreate.
         */
        fun newInstance(config: FragmentConfig) =
            ScheduledRequestSettingsFragment().apply {
                arguments =
                    bundleOf(
                        "ScheduledRequestSettingsFragment::arg_config" to config
                    )
            }
    }

    /**
     * Used only as the lookup key and cast target when createPresenter asks the provider for a
     * listener.
     */
    abstract class SettingsEventListener : FragmentListener

    /**
     * Assigned in onCreate and read by drawScreen. Reading it before onCreate throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var fragmentConfig: FragmentConfig

    /**
     * Casts the host activity to MToolsFragmentOwner and asks it for the provider registered for
     * this fragment class, passing null as the second argument. The result must be an
     * MToolsEventListenerProvider.
     */
    override fun createPresenter(): SettingsEventListener {
        val fragmentClass = ScheduledRequestSettingsFragment::class
        val provider = try {
            (activity as MToolsFragmentOwner).getEventListenerProvider(fragmentClass, null) as MToolsEventListenerProvider
        } catch (e: ClassCastException) {
            // Rethrows the ClassCastException as a RuntimeException that names the provider's
            // actual class. To build that message it calls getEventListenerProvider a second time.
            throw RuntimeException(
                "The MToolEventListenerProvider (i.e. " +
                    (activity as MToolsFragmentOwner).getEventListenerProvider(fragmentClass, null).javaClass.canonicalName +
                    ") returned by the MToolsFragmentOwner needs to be a subclass of " +
                    MToolsEventListenerProvider::class.java.canonicalName + ".",
                e
            )
        }
        // Looks up the listener by the SettingsEventListener class. If the provider returns any
        // other type, this cast throws ClassCastException.
        return provider.getEventListener(SettingsEventListener::class) as SettingsEventListener
    }

    /**
     * Tells ViewModelFragment which view model class this screen uses.
     */
    override fun getViewModelClass() = ScheduledRequestSettingsViewModel::class

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Throws if the arguments bundle is null or lacks the key, for example when the fragment
        // was built with its bare constructor.
        val config = arguments?.getParcelable<FragmentConfig>("ScheduledRequestSettingsFragment::arg_config")
            ?: throw IllegalArgumentException("MTools Throw if null. ")

        fragmentConfig = config
        viewModel.setContext(requireContext())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Runs each time the view is created, so the settings reload whenever the fragment's view
        // is rebuilt.
        viewModel.loadSettings()

        return ComposeView(requireContext())
            .apply {
                setContent {
                    // The initial value viewModel.settings gives the first composition a model
                    // before the LiveData emits. Each later emission replaces model and recomposes
                    // this block.
                    val model by viewModel.getLiveSettings().observeAsState(viewModel.settings)

                    // Logs on every recomposition of this content block, not only when a new value
                    // arrives.
                    Timber.d("received model: $model")

                    // Each callback unwraps the chosen option with getValue() before saving. The
                    // updated model then comes back through getLiveSettings and redraws the rows.
                    drawScreen(
                        model = model,
                        onRequestSelect = { viewModel.saveRequestAndNotify(it.getValue()) },
                        onDisplaySelect = { viewModel.saveDisplayAndNotify(it.getValue()) },
                    )
                }
            }
    }

    /**
     * Lays out the scaffold with a top bar and a scrolling column. The request section is always
     * drawn, and the display section only when the model provides display options.
     */
    @Composable
    private fun drawScreen(
        model: ScheduledSettingsModel,
        onRequestSelect: (NotificationOption.RequestNotification) -> Unit,
        onDisplaySelect: (NotificationOption.NotificationDisplay) -> Unit,
    ) {
        BrandingTheme {
            Scaffold(
                topBar = {
                    // The back icon and navigation are shown only when the config enables them.
                    if (fragmentConfig == FragmentConfig(backEnabled = true)) {
                        // The branded TopAppBar shows the back icon and calls navigateBack when it
                        // is tapped.
                        TopAppBar(
                            title = stringResource(R.string.scheduled_request_settings_title),
                            navigationIcon = painterResource(R.drawable.ic_back),
                            onNavigationClick = { navigateBack() },
                        )
                    } else {
                        // Fully qualified because the imported TopAppBar name refers to the
                        // branded version. This variant has no navigation icon.
                        androidx.compose.material.TopAppBar(
                            title = { Text(stringResource(R.string.scheduled_request_settings_title)) },
                        )
                    }
                }
            ) {
                // Vertical scroll keeps every row reachable when both sections together are taller
                // than the screen.
                Column(
                    Modifier
                        .padding(start = 16.dp, top = 24.dp, end = 16.dp, bottom = 24.dp)
                        .fillMaxWidth()
                        .verticalScroll(rememberScrollState())
                ) {
                    Text(
                        text = stringResource(R.string.notification_section_title),
                        color = colorResource(R.color.text_primary),
                        fontSize = 16.sp,
                        fontWeight = FontWeight.SemiBold,
                    )
                    Text(
                        text = stringResource(R.string.notification_section_description),
                        modifier = Modifier.padding(top = 8.dp),
                        color = colorResource(R.color.text_secondary),
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Normal,
                    )
                    Column(
                        Modifier
                            .padding(top = 8.dp, bottom = 32.dp)
                            .fillMaxWidth()
                    ) {
                        // Draws one row per request option. remember is keyed on the callback and
                        // the option, so each row's lambda is reused across recompositions until
                        // either of them changes.
                        model.getNotificationOptions().forEach { option ->
                            val onClick: (NotificationOption) -> Unit =
                                remember(onRequestSelect, option) { { onRequestSelect(option) } }
                            drawRow(option, onClick)
                        }
                    }
                    // A null list skips the whole display section. An empty list still draws its
                    // titles and illustrations but no rows.
                    model.getDisplayOptions()?.drawOptionList(onDisplaySelect)
                }
            }
        }
    }

    /**
     * Extension on the display-option list. It draws the section header, a side-by-side
     * illustration pair, and then one selectable row per list element.
     */
    @Composable
    private fun List<NotificationOption.NotificationDisplay>.drawOptionList(onSelect: (NotificationOption.NotificationDisplay) -> Unit) {
        Text(
            text = stringResource(R.string.display_section_title),
            color = colorResource(R.color.text_primary),
            fontSize = 16.sp,
            fontWeight = FontWeight.SemiBold,
        )
        Text(
            text = stringResource(R.string.display_section_description),
            modifier = Modifier
                .padding(top = 8.dp),
            color = colorResource(R.color.text_secondary),
            fontSize = 14.sp,
            fontWeight = FontWeight.Normal,
        )
        // Horizontal layout, centred: first illustration, 32dp gap, 32dp round badge, 36dp gap,
        // second illustration.
        Row(
            Modifier
                .fillMaxWidth()
                .padding(top = 16.dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // First illustration with its caption centred beneath it. An empty contentDescription
            // gives accessibility services no label for the image.
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                Image(painterResource(R.drawable.ic_display_first), contentDescription = "")
                Text(
                    text = stringResource(R.string.display_first_caption),
                    modifier = Modifier.padding(top = 8.dp),
                    color = colorResource(R.color.text_secondary),
                    fontSize = 13.sp,
                    fontWeight = FontWeight.Normal,
                )
            }
            // Round badge between the two illustrations
            Box(
                Modifier
                    .padding(start = 32.dp)
                    .size(32.dp)
                    .clip(CircleShape)
                    .background(colorResource(R.color.border_primary))
            ) {
                // Separator text centred inside the badge, which is clipped to a circle and filled
                // with the border colour.
                Text(
                    text = stringResource(R.string.display_separator),
                    modifier = Modifier.align(Alignment.Center),
                    color = colorResource(R.color.text_primary),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Normal,
                    textAlign = TextAlign.Center,
                )
            }
            // The 36dp start padding spaces the second illustration from the badge, slightly wider
            // than the 32dp gap on the other side.
            Column(
                Modifier.padding(start = 36.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Image(painterResource(R.drawable.ic_display_second), contentDescription = "")
                Text(
                    text = stringResource(R.string.display_second_caption),
                    modifier = Modifier.padding(top = 8.dp),
                    color = colorResource(R.color.text_secondary),
                    fontSize = 13.sp,
                    fontWeight = FontWeight.Normal,
                )
            }
        }

        Column(
            Modifier
                .padding(top = 8.dp, bottom = 32.dp)
                .fillMaxWidth()
        ) {
            // Iterates the receiver list and keeps the same keyed remember pattern as the request
            // section.
            forEach { option ->
                val onClick: (NotificationOption) -> Unit = remember(onSelect, option) { { onSelect(option) } }
                drawRow(option, onClick)
            }
        }
    }

    /**
     * Draws one 56dp-high full-width row. Tapping anywhere in the box passes the option to
     * onClick.
     */
    @Composable
    private fun drawRow(option: NotificationOption, onClick: (NotificationOption) -> Unit) {
        Box(
            Modifier
                .height(56.dp)
                .fillMaxWidth()
                .clickable(onClick = remember(onClick, option) { { onClick(option) } })
        ) {
            // The check icon appears only for checked options. Unchecked rows leave the first 40dp
            // empty.
            if (option.isChecked()) {
                Image(
                    painterResource(R.drawable.ic_check),
                    contentDescription = "",
                    modifier = Modifier.align(Alignment.CenterStart),
                    colorFilter = ColorFilter.tint(colorResource(R.color.bookingsdk_accent_violet_1))
                )
            }
            // The 40dp start padding keeps titles aligned whether or not the check icon is drawn.
            Text(
                text = stringResource(option.getTitleResId()),
                modifier = Modifier
                    .align(Alignment.CenterStart)
                    .padding(start = 40.dp),
                color = colorResource(R.color.text_primary),
                fontSize = 16.sp,
                fontWeight = FontWeight.Normal,
            )
            // Bottom divider that starts at the same 40dp inset as the title, so it runs under the
            // text and not under the icon.
            Divider(
                modifier = Modifier
                    .align(Alignment.BottomStart)
                    .padding(start = 40.dp),
                color = colorResource(R.color.border_primary),
            )
        }
    }
}
