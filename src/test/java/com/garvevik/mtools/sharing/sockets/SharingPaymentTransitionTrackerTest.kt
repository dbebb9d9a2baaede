package com.garvevik.mtools.sharing.sockets

import backendstub.BackendStub
import backendstub.ChannelsStub
import com.garvevik.mtools.core.di.coremodules.NetworkModule
import com.garvevik.mtools.core.sockets.channels.PusherSocketsChannel
import com.garvevik.mtools.core.sockets.channels.toPrivateChannel
import com.garvevik.mtools.core.sockets.model.MToolsTrackerSocketsEvent
import com.garvevik.mtools.sharing.Rider
import com.garvevik.mtools.sharing.idleUntil
import com.garvevik.mtools.sharing.sockets.domain.payment.PaymentTransitionEvent
import com.garvevik.mtools.sharing.sockets.domain.payment.SharingPaymentSocketEvent
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Live updates over the sockets channel: the app's SocketsManager against the channels stand-in. */
@RunWith(RobolectricTestRunner::class)
class SharingPaymentTransitionTrackerTest {
    private val backend = BackendStub.start(0)
    private val channels = ChannelsStub.start(backend)

    @After
    fun stop() {
        channels.stop()
        backend.stop()
    }

    @Test
    fun bookingAndPaymentTransitionsOfAnEndedRideArriveOnTheUsersChannel() {
        val rider = Rider(backend)
        val (sockets, failure) = rider.connectSockets()
        assertEquals(null, failure)
        val payments = mutableListOf<SharingPaymentSocketEvent>()
        val tracker = SharingPaymentTransitionTracker(sockets, rider.cache(), NetworkModule().provideGson())
        tracker.events.subscribe { if (it is MToolsTrackerSocketsEvent.Update) payments.add(it.data) }
        val bookingEvents = mutableListOf<PusherSocketsChannel.RawEvent>()
        sockets.getChannel(toPrivateChannel(rider.id))!!.subscribeToEvent("sharing_booking.transition", this).subscribe { bookingEvents.add(it) }
        tracker.start().subscribe()

        backend.setPaymentsSucceed(true)
        val booking = rider.endRide()

        assertTrue(idleUntil { payments.size == 2 })
        assertEquals(listOf(PaymentTransitionEvent.SYSTEM_SUBMITTED_PRICE, PaymentTransitionEvent.STRIPE_SUCCEEDED), payments.map { it.data.event })
        assertTrue(payments.all { it.data.bookingId == booking.id })
        assertTrue(idleUntil { bookingEvents.any { it.payload.contains("\"complete\"") && it.payload.contains(booking.id) } })
    }

    @Test
    fun anotherUsersChannelIsRefused() {
        val other = Rider(backend)
        assertTrue(Rider(backend).connectSockets(other.id).second != null)
    }
}
