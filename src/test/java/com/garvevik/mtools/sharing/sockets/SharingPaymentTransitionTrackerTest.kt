package com.garvevik.mtools.sharing.sockets

import backendstub.BackendStub
import backendstub.ChannelsStub
import com.garvevik.mtools.core.businesslayer.cache.InMemoryCache
import com.garvevik.mtools.core.di.coremodules.NetworkModule
import com.garvevik.mtools.core.sockets.SocketsManager
import com.garvevik.mtools.core.sockets.channels.PusherSocketsChannel
import com.garvevik.mtools.core.sockets.channels.toPrivateChannel
import com.garvevik.mtools.core.sockets.config.MToolsPusherService
import com.garvevik.mtools.core.sockets.config.PusherConfigRepository
import com.garvevik.mtools.core.sockets.model.MToolsTrackerSocketsEvent
import com.garvevik.mtools.sharing.Rider
import com.garvevik.mtools.sharing.idleUntil
import com.garvevik.mtools.sharing.orFail
import com.garvevik.mtools.sharing.sockets.domain.payment.PaymentTransitionEvent
import com.garvevik.mtools.sharing.sockets.domain.payment.SharingPaymentSocketEvent
import com.garvevik.mtools.signup.businesslayer.memorycache.setCompleteUser
import com.garvevik.mtools.signup.businesslayer.repository.MToolsUserRepository
import com.garvevik.mtools.signup.businesslayer.repository.model.CompleteUser
import com.garvevik.mtools.signup.datalayer.UserSdkService
import kotlinx.coroutines.runBlocking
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

    private fun connect(rider: Rider, channelOf: String): Pair<SocketsManager, Throwable?> {
        val sockets = SocketsManager(PusherConfigRepository(rider.retrofit.create(MToolsPusherService::class.java)))
        var connected = false
        sockets.connect().subscribe { connected = true }
        assertTrue(idleUntil { connected })
        var outcome: Result<Unit>? = null
        sockets.addChannel(toPrivateChannel(channelOf)).connect()
            .subscribe({ outcome = Result.success(Unit) }, { outcome = Result.failure(it) })
        assertTrue(idleUntil { outcome != null })
        return sockets to outcome!!.exceptionOrNull()
    }

    @Test
    fun bookingAndPaymentTransitionsOfAnEndedRideArriveOnTheUsersChannel() {
        val rider = Rider(backend)
        val (sockets, failure) = connect(rider, rider.id)
        assertEquals(null, failure)
        val cache = InMemoryCache().apply {
            val account = runBlocking { MToolsUserRepository(rider.retrofit.create(UserSdkService::class.java)).getUserAccountDetails().orFail() }
            setCompleteUser(CompleteUser(accountDetails = account))
        }
        val payments = mutableListOf<SharingPaymentSocketEvent>()
        val tracker = SharingPaymentTransitionTracker(sockets, cache, NetworkModule().provideGson())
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
        assertTrue(connect(Rider(backend), other.id).second != null)
    }
}
