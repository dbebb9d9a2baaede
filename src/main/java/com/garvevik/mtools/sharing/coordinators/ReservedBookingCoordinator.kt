/*
 * Drives the screen flow for a reserved booking: onStart shows the booking screen, and every
 * screen it pushes later asks getEventListener for a listener that routes its events to the next
 * screen. Selecting the booking opens a damage check. Reporting no damage starts the reserved
 * booking through a loading screen, while damage leads to list and report screens and zone
 * selection opens zone info. Results leave through bookingListener and dismissCallback, which the
 * owner sets. setBooking must be called before onStart, since booking is lateinit.
 */
package com.garvevik.mtools.sharing.coordinators

import android.os.Handler
import androidx.fragment.app.Fragment
import com.garvevik.mtools.core.event.FragmentListener
import com.garvevik.mtools.core.ui.architecture.BaseCoordinator
import com.garvevik.mtools.core.ui.architecture.FragmentNavigator
import com.garvevik.mtools.core.ui.views.mtoolssnackbar.MToolsSnackbar
import com.garvevik.mtools.core.utils.LogUtils
import com.garvevik.mtools.sharing.R
import com.garvevik.mtools.sharing.businesslayer.model.SharingBooking
import com.garvevik.mtools.sharing.businesslayer.model.SharingZone
import com.garvevik.mtools.sharing.businesslayer.model.Vehicle
import com.garvevik.mtools.sharing.businesslayer.model.VehicleDamage
import com.garvevik.mtools.sharing.view.booking.ApplyBookingActionLoadingFragment
import com.garvevik.mtools.sharing.view.booking.model.ActionData
import com.garvevik.mtools.sharing.view.booking.model.ApplyActionResult
import com.garvevik.mtools.sharing.view.damagecheck.DamageCheckAction
import com.garvevik.mtools.sharing.view.damagecheck.DamageCheckFragment
import com.garvevik.mtools.sharing.view.damagecheck.list.DamageListFragment
import com.garvevik.mtools.sharing.view.damagecheck.report.DamageReportFragment
import com.garvevik.mtools.sharing.view.reservedbooking.ReservedBookingFragment
import com.garvevik.mtools.sharing.view.zoneinfo.ZoneInfoFragment
import com.garvevik.mtools.signup.screens.documentverification.DocumentVerificationFragment
import java.util.TimeZone
import kotlin.reflect.KClass

class ReservedBookingCoordinator : BaseCoordinator() {

    /**
     * Read in onStart and in onNoDamage; reading it before setBooking throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var booking: SharingBooking
    /**
     * Called with the updated booking from the booking screen, and with the booking in the result
     * of a create or start action.
     */
    var bookingListener: ((SharingBooking) -> Unit)? = null
    /**
     * Called by the booking screen's onCompleted after a short delay.
     */
    var dismissCallback: (() -> Unit)? = null
    private val className: String = ReservedBookingCoordinator::class.java.simpleName

    companion object {
        const val DEFAULT_SPAN = 8
        private val TAG = LogUtils.getTag(ReservedBookingCoordinator::class)
    }

    fun setBooking(booking: SharingBooking) {
        this.booking = booking
    }

    override fun onStart() {
        super.onStart()
        // With no navigator attached, nothing is shown and the flow never starts.
        navigator?.let { fragmentNavigator ->
            ReservedBookingFragment.newInstance(booking)
                .apply {
                    fragmentNavigator.showFragment(this, false, FragmentNavigator.ScreenTransition.NONE)
                }
        }
    }

    /**
     * Matches on the Java class of the requested listener type and builds a new listener object on
     * each call. Unknown types yield null. The unchecked cast holds because each branch returns an
     * instance of the type it matched.
     */
    override fun <T : FragmentListener> getEventListener(listenerClass: KClass<T>, tag: String?): T? =
        when (listenerClass.java) {
            ReservedBookingFragment.Listener::class.java -> createReservedBookingListener()
            // The damage check's listener is the one that starts the reserved booking when no
            // damage is reported.
            DamageCheckFragment.DamageCheckListener::class.java -> createStartReservedBookingListener()
            ApplyBookingActionLoadingFragment.Listener::class.java -> createBookingListener()
            ZoneInfoFragment.ZoneInfoListener::class.java -> createZoneInfoListener()
            DamageListFragment.DamageListListener::class.java -> createDamageCheckListener()
            DamageReportFragment.ReportEventListener::class.java -> createReportListener()
            else -> null
        } as T?


    // region LISTENER FACTORIES
    private fun createReportListener() = object : DamageReportFragment.ReportEventListener() {
        override fun handleFragment(fragment: Fragment) {
            // Closing the report screen just removes it from the navigator.
            navigator?.removeFragment(fragment)
        }
    }

    private fun createDamageCheckListener() = object : DamageListFragment.DamageListListener() {
        override fun handleFragment(fragment: Fragment) {
            navigator?.removeFragment(fragment)
        }

        override fun onDamageClicked(fragment: DamageListFragment, damage: VehicleDamage) {
            // Tapping a damage entry opens its report screen on top.
            forwardDamageReport(damage)
        }
    }

    private fun createZoneInfoListener() = object : ZoneInfoFragment.ZoneInfoListener() {
        override fun handleFragment(fragment: Fragment) {
            navigator?.removeFragment(fragment)
        }
    }

    private fun createReservedBookingListener() = object : ReservedBookingFragment.Listener() {
        override fun onBookingSelected(sharingBooking: SharingBooking) {
            // Opens the damage check for the selected booking's vehicle, with a secondary action
            // labelled to open the damage list. Its events come back through
            // createStartReservedBookingListener.
            DamageCheckFragment.newInstance(DamageCheckFragment.DamageCheckFragmentConfig(true, sharingBooking.vehicle, DamageCheckAction.OpenDamageList(R.string.damage_check_open_damage_list)))
                .also {
                    navigator?.addFragment(it, false, FragmentNavigator.ScreenTransition.SLIDE_LEFT)
                }
        }

        override fun onBookingUpdated(booking: SharingBooking) {
            super.onBookingUpdated(booking)
            // Runs the base handling first, then passes the update to the owner.
            bookingListener?.invoke(booking)
        }

        override fun onCompleted() {
            // Handler() binds to the calling thread's looper, so dismissCallback runs on that
            // thread about 160 ms after completion, not at once.
            Handler().postDelayed({
                dismissCallback?.invoke()
            }, 160)
        }

        // A no-op, so the booking screen is never removed through this listener.
        override fun handleFragment(fragment: Fragment) {}

        override fun onZonesSelected(zonesData: List<SharingZone>) {
            forwardZoneInfo(zonesData)
        }


    }

    private fun createBookingListener() =
        object : ApplyBookingActionLoadingFragment.Listener() {

            override fun onFailed(
                fragment: ApplyBookingActionLoadingFragment,
                action: ActionData,
                error: Throwable
            ) {
                // The loading screen is removed and a short error snackbar is shown. The error
                // itself is neither logged nor passed on.
                navigator?.removeFragment(fragment)
                navigator?.displayMessage(message = R.string.reservations_reservation_error, duration = MToolsSnackbar.Duration.LENGTH_SHORT)
            }

            override fun onApplied(
                fragment: ApplyBookingActionLoadingFragment,
                result: ApplyActionResult
            ) {
                // Only create and start actions report a booking; other actions are ignored. The
                // cast assumes their result is a BookingActionResult and throws ClassCastException
                // otherwise.
                if ((result.action is ActionData.BookingActionData.CreateBooking) || (result.action is ActionData.BookingActionData.StartReservedBooking)) {
                    bookingListener?.invoke((result as ApplyActionResult.BookingActionResult).booking)
                }
            }

            override fun onCancelled(fragment: ApplyBookingActionLoadingFragment) {
                navigator?.removeFragment(fragment)
                // Cancelling the action removes the loading screen and opens document
                // verification.
                forwardDocumentVerification()
            }

            override fun handleFragment(fragment: Fragment) {}
        }

    private fun createStartReservedBookingListener() = object : DamageCheckFragment.DamageCheckListener() {
        override fun onNoDamage(
            fragment: DamageCheckFragment,
            vehicle: Vehicle
        ) {
            // The damage check screen is found by tag and slides out right before the loading
            // screen is pushed.
            findDamageCheckView()?.let { view ->
                navigator?.removeFragment(
                    view,
                    FragmentNavigator.ScreenTransition.SLIDE_RIGHT
                )
            }

            // Starts the booking held in the coordinator's field, not one derived from the vehicle
            // argument.
            ActionData.BookingActionData.StartReservedBooking(booking)
                .let { action ->
                    ApplyBookingActionLoadingFragment.newInstance(
                        ApplyBookingActionLoadingFragment.ApplyBookingActionLoadingFragmentConfig(
                            action = action
                        )
                    )
                        .also { actionFragment ->
                            navigator?.addFragment(actionFragment)
                        }
                }

            // Resets the swipe button so it can be used again if the flow returns to the booking
            // screen.
            getReservedBookingView()?.resetSwipeButton()
        }

        override fun onSecondaryAction(fragment: DamageCheckFragment, vehicle: Vehicle) {
            // The secondary action opens the damage list for this vehicle.
            forwardDamageCheck(vehicle)
        }

        override fun handleFragment(fragment: Fragment) {
            // Closing the damage check also resets the swipe button before removing the screen.
            getReservedBookingView()?.resetSwipeButton()
            navigator?.removeFragment(fragment)
        }
    }

    // endregion

    // region VIEW/SUBCONTROLLER GETTERS
    private fun findDamageCheckView(): DamageCheckFragment? {
        // Finds the fragment by the tag from LogUtils.getTag. It returns null when there is no
        // navigator or no match, and the cast throws if the tagged fragment is of another type.
        val fragment = navigator?.findFragment(LogUtils.getTag(DamageCheckFragment::class))

        return fragment as DamageCheckFragment?
    }

    private fun getReservedBookingView(): ReservedBookingFragment? {
        val fragment = navigator?.findFragment(LogUtils.getTag(ReservedBookingFragment::class))

        return fragment as ReservedBookingFragment?
    }
    // endregion

    // region FORWARD HANDLERS
    private fun forwardDamageReport(damage: VehicleDamage) {
        navigator?.addFragment(
            DamageReportFragment.newInstance(
                DamageReportFragment.DamageReportConfig(damage, TimeZone.getDefault())
            )
        )
    }

    private fun forwardDamageCheck(vehicle: Vehicle?) {
        navigator?.addFragment(
            DamageListFragment.newInstance(
                DamageListFragment.DamageListConfig(
                    vehicle?.id ?: throw IllegalArgumentException("MTools Throw if null. "),
                    timeZone = TimeZone.getDefault()
                )
            )
        )
    }

    private fun forwardDocumentVerification() {
        // Copies the pending state's config with its primary button disabled.
        val pending = DocumentVerificationFragment.findScreenConfig(
            DocumentVerificationFragment.ScreenState.PENDING
        )
            .copy(primaryButtonEnabled = false)

        // States are listed in the order initial, success, pending, failed, with only pending
        // altered.
        val screenConfigs = listOf(
            DocumentVerificationFragment.findScreenConfig(DocumentVerificationFragment.ScreenState.INITIAL),
            DocumentVerificationFragment.findScreenConfig(DocumentVerificationFragment.ScreenState.SUCCESS),
            pending,
            DocumentVerificationFragment.findScreenConfig(DocumentVerificationFragment.ScreenState.FAILED)
        )

        DocumentVerificationFragment.newInstance(
            DocumentVerificationFragment.DocumentVerificationConfig(
                supportsBackNavigation = true,
                skippable = false,
                screenStateConfig = screenConfigs
            )
        ).also {
            navigator?.addFragment(it, true, FragmentNavigator.ScreenTransition.SLIDE_LEFT)
        }
    }

    private fun forwardZoneInfo(zonesData: List<SharingZone>) {
        // Shows the selected zones, sliding in from the left.
        ZoneInfoFragment.newInstance(ZoneInfoFragment.ZoneInfoFragmentConfig(zonesData))
            .also {
                navigator?.addFragment(it, true, FragmentNavigator.ScreenTransition.SLIDE_LEFT)
            }
    }
    // endregion

}
