/*
 * Drives the screens that end a shared-vehicle booking, from the active booking map through
 * optional image proof, damage check and end-of-booking check to the end action itself. Each step
 * is a fragment shown through the inherited navigator. Each fragment reaches back through
 * getEventListener, whose listeners call the private proceedTo and show methods that pick the next
 * screen. The EndBookingSteps flags decide which steps run, and a disabled step is skipped by
 * calling the next one directly. init must run before onStart, because the booking and the steps
 * are lateinit and most paths read them.
 */
package com.garvevik.mtools.sharing.coordinators

import android.os.Parcelable
import androidx.fragment.app.Fragment
import com.garvevik.mtools.core.businesslayer.cache.InMemoryCache
import com.garvevik.mtools.core.event.FragmentListener
import com.garvevik.mtools.core.ui.architecture.BaseCoordinator
import com.garvevik.mtools.core.ui.architecture.FragmentNavigator.ScreenTransition
import com.garvevik.mtools.core.ui.views.mtoolssnackbar.MToolsSnackbar
import com.garvevik.mtools.core.utils.LogUtils
import com.garvevik.mtools.sharing.DrawableRes
import com.garvevik.mtools.sharing.SharingResources
import com.garvevik.mtools.sharing.businesslayer.model.BookingStatusTransitionEvent
import com.garvevik.mtools.sharing.businesslayer.model.SharingBooking
import com.garvevik.mtools.sharing.businesslayer.model.SharingZone
import com.garvevik.mtools.sharing.businesslayer.model.Vehicle
import com.garvevik.mtools.sharing.businesslayer.model.VehicleDamage
import com.garvevik.mtools.sharing.config.getSharingAppConfig
import com.garvevik.mtools.sharing.config.model.EndBookingSteps
import com.garvevik.mtools.sharing.util.extensions.NetworkErrorMapper
import com.garvevik.mtools.sharing.view.activebooking.SharingActiveBookingMapFragment
import com.garvevik.mtools.sharing.view.booking.ApplyBookingActionLoadingFragment
import com.garvevik.mtools.sharing.view.booking.ApplyBookingActionLoadingFragment.ApplyBookingActionLoadingFragmentConfig
import com.garvevik.mtools.sharing.view.booking.model.ActionData
import com.garvevik.mtools.sharing.view.booking.model.ApplyActionResult
import com.garvevik.mtools.sharing.view.bookingcheck.EndBookingCheckFragment
import com.garvevik.mtools.sharing.view.bookingcheck.model.VehicleCheckType
import com.garvevik.mtools.sharing.view.damagecheck.DamageCheckAction
import com.garvevik.mtools.sharing.view.damagecheck.DamageCheckFragment
import com.garvevik.mtools.sharing.view.damagecheck.DamageCheckFragment.DamageCheckFragmentConfig
import com.garvevik.mtools.sharing.view.damagecheck.list.DamageListFragment
import com.garvevik.mtools.sharing.view.damagecheck.list.DamageListFragment.DamageListConfig
import com.garvevik.mtools.sharing.view.damagecheck.report.DamageReportFragment
import com.garvevik.mtools.sharing.view.damagecheck.report.DamageReportFragment.DamageReportConfig
import com.garvevik.mtools.sharing.view.genericactions.InfoWithActionsFragment
import com.garvevik.mtools.sharing.view.genericactions.InfoWithActionsFragment.InfoWithActionsFragmentConfig
import com.garvevik.mtools.sharing.view.imagecapture.ImageCaptureFragment
import com.garvevik.mtools.sharing.view.imagecapture.ImageCaptureFragment.ImageUploadResult
import com.garvevik.mtools.sharing.view.imagecapture.ImageCaptureFragment.ScreenConfig
import com.garvevik.mtools.sharing.view.zoneinfo.ZoneInfoFragment
import com.garvevik.mtools.sharing.view.zoneinfo.ZoneInfoFragment.ZoneInfoFragmentConfig
import java.util.TimeZone
import kotlin.reflect.KClass

/**
 * The cache is read only when the booking check screen is built, to get the enabled end-booking
 * checks from the app config.
 */
internal class EndBookingCoordinator(private val inMemoryCache: InMemoryCache) : BaseCoordinator() {

    /**
     * Set by init; reading it earlier, through getBookingId, showActiveBooking or the step
     * methods, throws because it is lateinit.
     */
    private lateinit var booking: SharingBooking
    private lateinit var endBookingSteps: EndBookingSteps
    /**
     * Guards init so that a second call keeps the first booking and steps.
     */
    private var initialized = false

    private val className = EndBookingCoordinator::class.java.simpleName

    /**
     * Invoked with the vehicle of the booking carried as payload by the generic end actions
     * screen, when its secondary button is pressed.
     */
    var onVehicleSelected: ((Vehicle) -> Unit)? = null
    /**
     * Invoked when the map or the booking check screen reports a booking, and when an end action
     * succeeds.
     */
    var onBookingEnded: ((SharingBooking) -> Unit)? = null

    /**
     * Looks up the map fragment by the tag from LogUtils.getTag; it is null when the fragment is
     * not shown or no navigator is attached, so callers use safe calls.
     */
    private val activeBookingFragment: SharingActiveBookingMapFragment? get() {
        return navigator?.findFragment(LogUtils.getTag(SharingActiveBookingMapFragment::class)) as SharingActiveBookingMapFragment?
    }
    /**
     * A getter, so every access builds a new listener object; none is kept by the coordinator.
     */
    private val activeBookingListener: SharingActiveBookingMapFragment.ActiveBookingMapListener
        get() = object : SharingActiveBookingMapFragment.ActiveBookingMapListener() {

            override fun onBookingUpdated(booking: SharingBooking) {
                super.onBookingUpdated(booking)
                onBookingEnded?.invoke(booking)
            }

            // Resuming starts the step chain at image capture, which moves on past any disabled
            // steps.
            override fun onResumeRequested(booking: SharingBooking) {
                proceedToImageCapture()
            }

            // An end request from the map goes straight to the generic end actions screen instead
            // of the step chain.
            override fun onEndRequested(booking: SharingBooking) {
                showGenericEndActions(booking)
            }

            // Checks already run on the map enter the chain at the booking check with their errors
            // and transition, so image proof and damage check are not shown.
            override fun onVehicleChecksCompleted(
                errors: List<VehicleCheckType>,
                booking: SharingBooking,
                transition: BookingStatusTransitionEvent
            ) {
                proceedToBookingCheck(errors, booking, transition)
            }

            override fun onZonesInfoRequested(zonesData: List<SharingZone>) {
                showZoneInfo(zonesData)
            }

            override fun handleFragment(fragment: Fragment) {}
        }
    /**
     * Handles the outcome of the loading screen that showEndBooking adds to apply the end action.
     */
    private val applyActionListener: ApplyBookingActionLoadingFragment.Listener
        get() = object : ApplyBookingActionLoadingFragment.Listener() {
            override fun onApplied(fragment: ApplyBookingActionLoadingFragment, result: ApplyActionResult) {
                // Only an EndBooking action is passed on as an ended booking; the cast below
                // expects its result to be a BookingActionResult, and any other action shows the
                // generic error.
                if (result.action is ActionData.BookingActionData.EndBooking) {
                    onBookingEnded?.invoke((result as ApplyActionResult.BookingActionResult).booking)
                } else {
                    navigator?.displayMessage(
                        message = SharingResources.genericErrorMessage,
                        duration = MToolsSnackbar.Duration.LENGTH_SHORT
                    )
                }
            }

            // Cancelling restores the map's action buttons so the user can try again, removes the
            // loading screen, then shows the generic error.
            override fun onCancelled(fragment: ApplyBookingActionLoadingFragment) {
                activeBookingFragment?.resetActionButtons()
                navigator?.removeFragment(fragment)
                navigator?.displayMessage(
                    message = SharingResources.genericErrorMessage,
                    duration = MToolsSnackbar.Duration.LENGTH_SHORT
                )
            }

            // The buttons are reset and the loading screen removed before a message is chosen, so
            // both branches below return to the map.
            override fun onFailed(fragment: ApplyBookingActionLoadingFragment, action: ActionData, error: Throwable) {
                activeBookingFragment?.resetActionButtons()
                navigator?.removeFragment(fragment)

                if (action is ActionData.BookingActionData.EndBooking) {
                    // When the mapper returns vehicle check types for a failed end, the user gets
                    // the generic end actions screen for that booking instead of an error; the
                    // list itself is not passed on.
                    val vehicleChecks = NetworkErrorMapper.getVehicleCheckTypes(error)
                    if (vehicleChecks != null) {
                        showGenericEndActions(action.booking)
                    } else {
                        navigator?.displayMessage(
                            message = SharingResources.genericErrorMessage,
                            duration = MToolsSnackbar.Duration.LENGTH_SHORT
                        )
                    }
                } else {
                    navigator?.displayMessage(
                        message = SharingResources.genericErrorMessage,
                        duration = MToolsSnackbar.Duration.LENGTH_SHORT
                    )
                }
            }

            override fun handleFragment(fragment: Fragment) {}
        }
    /**
     * Same tag lookup as activeBookingFragment, used to remove the damage check screen after a
     * no-damage result.
     */
    private val damageCheckFragment: DamageCheckFragment? get() {
        return navigator?.findFragment(LogUtils.getTag(DamageCheckFragment::class)) as DamageCheckFragment?
    }
    private val damageCheckListener: DamageCheckFragment.DamageCheckListener
        get() = object : DamageCheckFragment.DamageCheckListener() {
            // Closing the damage check also resets the map's buttons, so the flow can be started
            // again.
            override fun handleFragment(fragment: Fragment) {
                activeBookingFragment?.resetActionButtons()
                navigator?.removeFragment(fragment)
            }

            // No damage moves on as a COMPLETE transition with no check errors, using the
            // coordinator's stored booking.
            override fun onNoDamage(fragment: DamageCheckFragment, vehicle: Vehicle) {
                activeBookingFragment?.resetActionButtons()
                // Removed without a transition so the next screen appears directly.
                damageCheckFragment?.let {
                    navigator?.removeFragment(it, ScreenTransition.NONE)
                }
                proceedToBookingCheck(
                    vehicleCheckErrors = emptyList(),
                    booking = booking,
                    transition = BookingStatusTransitionEvent.COMPLETE
                )
            }

            // The secondary button opens the damage list; showVehicleDetails falls back to the
            // booking's vehicle if this one is null.
            override fun onSecondaryAction(fragment: DamageCheckFragment, vehicle: Vehicle) {
                showVehicleDetails(vehicle)
            }
        }

    private val bookingCheckListener: EndBookingCheckFragment.EndBookingCheckListener
        get() = object : EndBookingCheckFragment.EndBookingCheckListener() {
            override fun onBookingChanged(booking: SharingBooking) {
                super.onBookingChanged(booking)
                onBookingEnded?.invoke(booking)
            }

            // After a status transition the user is offered the generic end actions for the
            // returned booking.
            override fun onBookingTransition(booking: SharingBooking, transitionEvent: BookingStatusTransitionEvent) {
                super.onBookingTransition(booking = booking, transitionEvent = transitionEvent)
                showGenericEndActions(booking = booking)
            }

            override fun handleFragment(fragment: Fragment) {
                navigator?.removeFragment(fragment)
            }
        }

    private val damageListListener: DamageListFragment.DamageListListener
        get() = object : DamageListFragment.DamageListListener() {
            override fun onDamageClicked(fragment: DamageListFragment, damage: VehicleDamage) {
                showDamageReport(damage)
            }

            override fun handleFragment(fragment: Fragment) {
                navigator?.removeFragment(fragment)
            }
        }

    private val damageReportListener: DamageReportFragment.ReportEventListener
        get() = object : DamageReportFragment.ReportEventListener() {
            override fun handleFragment(fragment: Fragment) {
                navigator?.removeFragment(fragment)
            }
        }


    /**
     * Used only when image proof is on, since only proceedToImageCapture adds this screen.
     */
    private val imageCaptureListener: ImageCaptureFragment.ImageCaptureListener
        get() = object : ImageCaptureFragment.ImageCaptureListener() {
            // Leaving image capture resets the map's buttons because the flow stops there.
            override fun handleFragment(fragment: Fragment) {
                activeBookingFragment?.resetActionButtons()
                navigator?.removeFragment(fragment)
            }

            // The upload result is not inspected; any reported upload moves on to the damage check
            // step.
            override fun onImageUploaded(fragment: ImageCaptureFragment, imageUploadResult: ImageUploadResult) {
                proceedToDamageCheck()
            }
        }

    private val genericActionsFragment: InfoWithActionsFragment? get() {
        return navigator?.findFragment(LogUtils.getTag(InfoWithActionsFragment::class)) as InfoWithActionsFragment?
    }
    /**
     * Listens to the screen built in showGenericEndActions, whose payload is the booking.
     */
    private val genericActionsListener: InfoWithActionsFragment.Listener
        get() = object : InfoWithActionsFragment.Listener() {
            // The primary button closes the screen with a right slide, back to what lies beneath
            // it.
            override fun onPrimaryAction(identifier: String?, parcelable: Parcelable?) {
                super.onPrimaryAction(identifier, parcelable)
                genericActionsFragment?.let {
                    navigator?.removeFragment(it, ScreenTransition.SLIDE_RIGHT)
                }
            }

            override fun onSecondaryAction(identifier: String?, parcelable: Parcelable?) {
                super.onSecondaryAction(identifier, parcelable)
                // The cast relies on the payload set in showGenericEndActions being a
                // SharingBooking; any other payload would throw here.
                onVehicleSelected?.invoke((parcelable as SharingBooking).vehicle)
            }

            override fun handleFragment(fragment: Fragment) {}
        }

    /**
     * Typed as the plain FragmentListener, but the object is a ZoneInfoListener, the class
     * getEventListener matches on.
     */
    private val zoneInfoListener: FragmentListener
        get() = object : ZoneInfoFragment.ZoneInfoListener() {
            override fun handleFragment(fragment: Fragment) {
                navigator?.removeFragment(fragment)
            }
        }

    /**
     * Throws if called before init, because booking is lateinit.
     */
    fun getBookingId(): String = booking.id

    /**
     * Only the first call stores values; later calls return at once, even with a different
     * booking.
     */
    fun init(booking: SharingBooking, endBookingSteps: EndBookingSteps) {
        if (initialized) return

        initialized = true

        this.booking = booking
        this.endBookingSteps = endBookingSteps
    }

    /**
     * Every start shows the map again, replacing the current screen without a back stack entry.
     */
    override fun onStart() {
        super.onStart()
        showActiveBooking()
    }

    fun showActiveBooking() {
        navigator?.showFragment(
            fragment = SharingActiveBookingMapFragment.newInstance(booking),
            addToBackStack = false,
            screenTransition = ScreenTransition.NONE
        )
    }

    // Only a listener whose type matches the requested class exactly is handed out.
    override fun <T : FragmentListener> getEventListener(listenerClass: KClass<T>, identifier: String?): T? {
        // Each branch reads a listener getter, so every call returns a new object; the unchecked
        // cast to T holds because each object belongs to the class its branch matches.
        return when (listenerClass.java) {
            SharingActiveBookingMapFragment.ActiveBookingMapListener::class.java -> activeBookingListener as T
            InfoWithActionsFragment.Listener::class.java -> genericActionsListener as T
            ZoneInfoFragment.ZoneInfoListener::class.java -> zoneInfoListener as T
            DamageCheckFragment.DamageCheckListener::class.java -> damageCheckListener as T
            EndBookingCheckFragment.EndBookingCheckListener::class.java -> bookingCheckListener as T
            DamageListFragment.DamageListListener::class.java -> damageListListener as T
            DamageReportFragment.ReportEventListener::class.java -> damageReportListener as T
            ImageCaptureFragment.ImageCaptureListener::class.java -> imageCaptureListener as T
            ApplyBookingActionLoadingFragment.Listener::class.java -> applyActionListener as T
            else -> null
        }
    }

    /**
     * First step: image capture when imageProof is set, otherwise straight to the damage check.
     */
    private fun proceedToImageCapture() {
        if (endBookingSteps.imageProof) {
            navigator?.addFragment(fragment = ImageCaptureFragment.newInstance(ScreenConfig(getBookingId())))
        } else {
            proceedToDamageCheck()
        }
    }

    private fun showGenericEndActions(booking: SharingBooking) {
        // The identifier and the booking payload come back in the listener callbacks, where the
        // payload is cast back to SharingBooking.
        val fragment = InfoWithActionsFragment.newInstance(
            InfoWithActionsFragmentConfig(
                instanceIdentifier = SERVICE_AREA_CHECK_FAILED_IDENTIFIER,
                showBackButton = false,
                payload = booking,
                titleResId = SharingResources.genericActionsTitle,
                subtitleTextId = SharingResources.genericActionsMessage,
                contentImageResId = DrawableRes.genericActionsIcon,
                primaryButtonResId = SharingResources.genericActionsSecondaryButton,
                secondaryButtonResId = SharingResources.genericActionsPrimaryButton,
            )
        )
        // Added without a back stack entry and with the back button hidden, so the user leaves
        // through the screen's buttons.
        navigator?.addFragment(
            fragment = fragment,
            addToBackStack = false,
            screenTransition = ScreenTransition.SLIDE_LEFT
        )
    }

    private fun showZoneInfo(zones: List<SharingZone>) {
        val fragment = ZoneInfoFragment.newInstance(ZoneInfoFragmentConfig(zones))
        // This is the only screen here added with addToBackStack = true.
        navigator?.addFragment(fragment, addToBackStack = true, screenTransition = ScreenTransition.SLIDE_LEFT)
    }

    /**
     * Second step: the damage check when its flag is set; otherwise the booking check runs with no
     * errors and a COMPLETE transition, the same values used after a no-damage result.
     */
    private fun proceedToDamageCheck() {
        if (endBookingSteps.damageCheck) {
            // The secondary button is set to open the damage list, which arrives as
            // onSecondaryAction in damageCheckListener.
            val config = DamageCheckFragmentConfig(backEnabled = true, vehicle = booking.vehicle, secondaryButtonAction = DamageCheckAction.OpenDamageList(buttonResId = SharingResources.damageListButtonText))
            val bookingCheckFragment = DamageCheckFragment.newInstance(config)
            navigator?.addFragment(
                fragment = bookingCheckFragment,
                addToBackStack = false,
                screenTransition = ScreenTransition.SLIDE_LEFT
            )
        } else {
            proceedToBookingCheck(
                vehicleCheckErrors = emptyList(),
                booking = booking,
                transition = BookingStatusTransitionEvent.COMPLETE
            )
        }
    }

    /**
     * Report times are shown in the device's default time zone, read when the screen is built.
     */
    private fun showDamageReport(damage: VehicleDamage) {
        navigator?.addFragment(
            DamageReportFragment.newInstance(
                DamageReportConfig(
                    damage = damage,
                    timeZone = TimeZone.getDefault()
                )
            )
        )
    }

    private fun showVehicleDetails(vehicle: Vehicle?) {
        // A null vehicle falls back to the booking's own vehicle; requireNotNull then throws
        // IllegalArgumentException if that vehicle has no id.
        val vehicleToShow = vehicle ?: booking.vehicle
        navigator?.addFragment(
            DamageListFragment.newInstance(
                DamageListConfig(
                    vehicleId = requireNotNull(vehicleToShow.id) { "MTools Throw if null. " },
                    timeZone = TimeZone.getDefault()
                )
            )
        )
    }

    /**
     * Third step: the end booking check when enabled, otherwise the end action is applied at once.
     */
    private fun proceedToBookingCheck(vehicleCheckErrors: List<VehicleCheckType>, booking: SharingBooking, transition: BookingStatusTransitionEvent) {
        if (endBookingSteps.endBookingCheck) {
            // If the cached app config or its sharing section is missing, the screen gets an empty
            // list of enabled checks.
            val screenConfig = EndBookingCheckFragment.EndBookingCheckConfig(
                enabledChecks = inMemoryCache.getSharingAppConfig()?.sharingConfig?.enabledEndBookingChecks ?: emptyList(),
                initialErrors = vehicleCheckErrors,
                booking = booking,
                bookingUpdateTransitionEvent = transition
            )
            val fragment = EndBookingCheckFragment.newInstance(screenConfig)
            navigator?.addFragment(fragment = fragment)
        } else {
            showEndBooking(booking)
        }
    }

    /**
     * Final step: the loading screen applies EndBooking for this booking and reports back through
     * applyActionListener.
     */
    private fun showEndBooking(booking: SharingBooking) {
        navigator?.addFragment(fragment = ApplyBookingActionLoadingFragment.newInstance(
            ApplyBookingActionLoadingFragmentConfig(
                action = ActionData.BookingActionData.EndBooking(
                    booking = booking
                )
            )
        ))
    }

    companion object {

        /**
         * Used as the instance identifier of the generic end actions screen.
         */
        private val SERVICE_AREA_CHECK_FAILED_IDENTIFIER = "identifier::InfoWithActionsFragment::ServiceAreaCheckFailed"

        private val TAG = LogUtils.getTag(EndBookingCoordinator::class)
    }
}
