/*
 * Follows payment state transitions on the logged-in user's private socket channel and turns each
 * raw JSON message into a domain update. The constructor reads the account id from the in-memory
 * cache and gets the matching private channel. It throws if either one is missing, so it can only
 * be built once a complete user is cached. The overrides give the base class the channel, event
 * name and log tag. deserializeEvent parses the message with Gson, maps it to the domain model and
 * wraps it.
 */
package com.garvevik.mtools.sharing.sockets

import com.google.gson.Gson
import com.garvevik.mtools.core.businesslayer.cache.InMemoryCache
import com.garvevik.mtools.core.sockets.SocketEventSource
import com.garvevik.mtools.core.sockets.SocketsManager
import com.garvevik.mtools.core.sockets.channels.PusherSocketsChannel
import com.garvevik.mtools.core.sockets.channels.toPrivateChannel
import com.garvevik.mtools.core.sockets.model.MToolsTrackerSocketsEvent
import com.garvevik.mtools.sharing.sockets.domain.payment.SharingPaymentSocketEvent
import com.garvevik.mtools.sharing.sockets.domain.payment.toDomainEvent
import com.garvevik.mtools.sharing.sockets.model.payment.SharingPaymentSocketEventNm
import com.garvevik.mtools.signup.businesslayer.memorycache.getCompleteUser
import timber.log.Timber

class SharingPaymentTransitionTracker
constructor(
    socketsManager: SocketsManager,
    inMemoryCache: InMemoryCache,
    private val gson: Gson
) : SocketEventSource<SharingPaymentSocketEvent>() {
    // A getter, not a stored value: the base class's init already asks for the log tag.
    private val tag: String get() = SharingPaymentTransitionTracker::class.java.simpleName

    // Private channel of the cached user's account
    private val channel: PusherSocketsChannel = requireNotNull(
        socketsManager.getChannel(
            toPrivateChannel(requireNotNull(inMemoryCache.getCompleteUser()?.accountDetails?.id) {
                "MTools Throw if null. "
            })
        )
    ) { "MTools Throw if null. " }

    override fun getChannel(): PusherSocketsChannel = channel
    override fun getChannelName(): String = "sharing_booking_payment.transition"
    override fun getLogTag(): String = tag

    override fun deserializeEvent(rawSocketEvent: String): MToolsTrackerSocketsEvent.Update<SharingPaymentSocketEvent> {
        Timber.tag(getLogTag()).i("Sharing raw event: $rawSocketEvent")
        // A malformed payload makes Gson throw here, before anything is mapped or returned.
        val event = gson.fromJson(rawSocketEvent, SharingPaymentSocketEventNm::class.java)
            .toDomainEvent()
        // The booking id is the update's key, so every transition of one booking shares it.
        return MToolsTrackerSocketsEvent.Update(event.data.bookingId, event)
    }

    companion object
}
