/*
 * Shows one VehicleDamage's title, creation date and description in a toolbar layout, configured
 * entirely by a DamageReportConfig held in the fragment arguments. newInstance stores the config
 * under a fixed key, onCreate reads it back through fromBundle before calling super, and
 * onViewCreated binds the views and shows the damage. Events go to a listener looked up through
 * the hosting activity, which must implement MToolsFragmentOwner, using the config's instance
 * name. The back button in the toolbar is optional and calls navigateBack.
 */
package com.garvevik.mtools.sharing.view.damagecheck.report

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import com.google.android.material.appbar.MaterialToolbar
import com.garvevik.mtools.core.MToolsFragmentOwner
import com.garvevik.mtools.core.event.FragmentListener
import com.garvevik.mtools.core.event.MToolsEventListenerProvider
import com.garvevik.mtools.core.ui.architecture.ViewModelFragment
import com.garvevik.mtools.core.utils.setupToolbar
import com.garvevik.mtools.sharing.DrawableRes
import com.garvevik.mtools.sharing.SharingLayouts
import com.garvevik.mtools.sharing.SharingViewIds
import com.garvevik.mtools.sharing.businesslayer.model.VehicleDamage
import com.garvevik.mtools.sharing.util.extensions.formatDate
import kotlinx.parcelize.Parcelize
import java.util.TimeZone
import kotlin.reflect.KClass

internal class DamageReportFragment : ViewModelFragment<DamageReportViewModel, DamageReportFragment.ReportEventListener>() {
    /**
     * Declares no members; hosts subclass it to receive this fragment's events.
     */
    abstract class ReportEventListener : FragmentListener

    /**
     * Parcelable so the whole config, including the damage and time zone, fits in the arguments
     * bundle. By default the instance name is empty and the back button is shown.
     */
    @Parcelize
    data class DamageReportConfig(val damage: VehicleDamage,
                                  val timeZone: TimeZone,
                                  val instanceName: String = "",
                                  val showBackButton: Boolean = true
    ) : Parcelable

    /**
     * Assigned in onCreate; reading it before then throws UninitializedPropertyAccessException.
     */
    private lateinit var config: DamageReportConfig

    /**
     * Each view is found on first access and then cached, so a store belongs to one inflated view
     * and is rebuilt in onViewCreated.
     */
    private class ViewStore(view: View) {
        val toolbar: MaterialToolbar by lazy { view.findViewById<MaterialToolbar>(SharingViewIds.damageReportToolbar) }
        val title: TextView by lazy { view.findViewById<TextView>(SharingViewIds.damageReportTitle) }
        val subtitle: TextView by lazy { view.findViewById<TextView>(SharingViewIds.damageReportSubtitle) }
        val description: TextView by lazy { view.findViewById<TextView>(SharingViewIds.damageReportDescription) }
    }

    private lateinit var viewStore: ViewStore

    private fun showDamage() {
        val damage = config.damage
        viewStore.title.text = damage.title
        // The date is formatted in the configured time zone passed to formatDate.
        viewStore.subtitle.text = damage.createdAt.formatDate(timeZone = config.timeZone)
        viewStore.description.text = damage.description
    }

    override fun getViewModelClass(): KClass<DamageReportViewModel> = DamageReportViewModel::class

    override fun resolveListener(): ReportEventListener? {
        // The hosting activity supplies the provider; a provider of the wrong type is reported explicitly.
        val provider = try {
            (activity as MToolsFragmentOwner).createEvent(DamageReportFragment::class, config.instanceName) as MToolsEventListenerProvider
        } catch (e: ClassCastException) {
            // createEvent is called a second time only to name the returned object's class in the
            // message.
            throw RuntimeException("The MToolEventListenerProvider (i.e. ${(activity as MToolsFragmentOwner).createEvent(DamageReportFragment::class, config.instanceName)
                    .javaClass.canonicalName}) returned by the MToolsFragmentOwner needs to be a subclass" +
                    " of ${MToolsEventListenerProvider::class.java.canonicalName}.", e)
        }
        // Uses the same instance name as the provider lookup, so several report fragments in one
        // activity can be told apart.
        return provider.getEventListener(ReportEventListener::class, config.instanceName)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so config is ready for any override the base class calls
        // there; resolveListener, for one, reads config.instanceName.
        config = fromBundle(arguments)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(SharingLayouts.damageReport,
                container,
                false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewStore = ViewStore(view)

        // With showBackButton false the toolbar is left unconfigured.
        if (config.showBackButton) {
            setupToolbar(viewStore.toolbar, DrawableRes.navigationIcon) {
                navigateBack()
            }
        }

        showDamage()
    }

    companion object {
        fun newInstance(config: DamageReportConfig) = DamageReportFragment().apply {
            // This key must match the one read in fromBundle.
            arguments = bundleOf(
                    "damage_report_fragment:arg_config" to config
            )
        }

        /**
         * Absent arguments and an absent config both end in IllegalArgumentException, so the
         * fragment fails in onCreate unless it was built with newInstance.
         */
        fun fromBundle(args: Bundle?): DamageReportConfig = args?.getParcelable<DamageReportConfig>("damage_report_fragment:arg_config")
                ?: throw IllegalArgumentException("MTools Throw if null. ")
    }
}
