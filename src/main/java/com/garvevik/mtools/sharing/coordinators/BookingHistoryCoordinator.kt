/*
 * Drives the booking history flow. onStart shows the booking list and, if pendingBookingId was set
 * beforehand, opens that booking's details on top of it. Fragments ask getEventListener for their
 * listener. List events either close the flow through onClose or open details, and the details
 * listener passes fragments to the navigator. Clicking the active booking from the in-memory cache
 * closes the flow instead of opening details.
 */
package com.garvevik.mtools.sharing.coordinators

import androidx.fragment.app.Fragment
import com.garvevik.mtools.core.businesslayer.cache.InMemoryCache
import com.garvevik.mtools.core.event.FragmentListener
import com.garvevik.mtools.core.ui.architecture.BaseCoordinator
import com.garvevik.mtools.sharing.businesslayer.getActiveBooking
import com.garvevik.mtools.sharing.businesslayer.model.SharingBooking
import com.garvevik.mtools.sharing.view.booking.details.BookingDetailsFragment
import com.garvevik.mtools.sharing.view.booking.list.BookingFragment
import kotlin.reflect.KClass

class BookingHistoryCoordinator(private val mToolsCoreInMemoryCache: InMemoryCache) : BaseCoordinator() {

    private val tag = BookingHistoryCoordinator::class.java.simpleName

    var onClose: (() -> Unit)? = null
    var pendingBookingId: String? = null

    override fun <T : FragmentListener> getEventListener(listenerClass: KClass<T>, tag: String?): T? {
        val listener: FragmentListener? = when {
            // Checking assignability in both directions matches only when listenerClass is exactly
            // this listener class, not a subtype or a supertype.
            BookingFragment.BookingEventListener::class.java.isAssignableFrom(listenerClass.java)
                    && listenerClass.java.isAssignableFrom(BookingFragment.BookingEventListener::class.java)
                    -> createBookingListListener()

            BookingDetailsFragment.FragmentEventListener::class.java.isAssignableFrom(listenerClass.java)
                    && listenerClass.java.isAssignableFrom(BookingDetailsFragment.FragmentEventListener::class.java)
                    -> createBookingDetailsListener()

            else -> null
        }

        @Suppress("UNCHECKED_CAST")
        return listener as T?
    }

    private fun createBookingDetailsListener() = object : BookingDetailsFragment.FragmentEventListener() {
        override fun handleFragment(fragment: Fragment) {
            navigator?.showFragment(fragment)
        }
    }

    private fun createBookingListListener() = object : BookingFragment.BookingEventListener() {
        override fun handleFragment(fragment: Fragment) {
            onClose?.invoke()
        }

        override fun onBookingClicked(booking: SharingBooking) {
            // With no active booking, the id is compared against null and the check fails, so
            // details open.
            if (booking.id == mToolsCoreInMemoryCache.getActiveBooking()?.id) {
                onClose?.invoke()
            } else {
                showBookingDetails(booking.id)
            }
        }

        override fun onGoToRide() {
            onClose?.invoke()
        }
    }

    private fun showBookingDetails(bookingId: String) {
        val fragment = BookingDetailsFragment.newInstance(BookingDetailsFragment.BookingDetailsConfig(bookingId))
        navigator?.addFragment(fragment)
    }

    override fun onStart() {
        super.onStart()

        navigator?.showFragment(BookingFragment.newInstance(BookingFragment.BookingConfig()))

        // pendingBookingId must be set before onStart. It is read here and not cleared, so a later
        // onStart shows the details again.
        pendingBookingId?.let { showBookingDetails(it) }
    }
}
