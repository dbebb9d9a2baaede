/*
 * Wraps one private Pusher channel. It reports the subscription state as a stream of connection
 * events and hands out bound channel events as RxJava observables. connect() emits Connecting and
 * subscribes the private channel through the Pusher client. It then returns a Completable that
 * ends on the first Connected event or fails on a FailedConnection event from the shared
 * BehaviorSubject. subscribeToEvent and unsubscribeFromEvent keep a map keyed by event name and
 * subscriber, so all subscribers of one event share a single listener that is bound to the channel
 * once. The stored channel sits behind a fair read/write lock, and subscribeToEvent,
 * unsubscribeFromEvent, connect and isConnected throw unless they are called on the main looper
 * thread.
 */
package com.garvevik.mtools.core.sockets.channels

import android.os.Looper
import com.garvevik.mtools.core.utils.printable
import com.pusher.client.Pusher
import com.pusher.client.channel.PrivateChannel
import com.pusher.client.channel.PrivateChannelEventListener
import com.pusher.client.channel.PusherEvent
import com.pusher.client.connection.ConnectionState
import io.reactivex.Completable
import io.reactivex.CompletableEmitter
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import timber.log.Timber
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.locks.ReentrantReadWriteLock

/**
 * This class is supposed to abstract a Pusher Channel client side.
 * It will handle authentication, connection negotiation etc.
 * It will not handle reconnection tho.
 */
class PusherSocketsChannel(
    val channelName: String,
    private val pusherClient: Pusher
) {

    private companion object {
        private val tag = PusherSocketsChannel::class.java.simpleName
    }

    /**
     * Holds the channel from the latest subscribePrivate call, or null before connect and after an
     * auth or connection failure; it is read and written only through getCurrentChannel and
     * updateCurrentChannel.
     */
    private var currentChannel: PrivateChannel? = null
    /**
     * Starts at Disconnected, and as a BehaviorSubject it replays the latest state to each new
     * observer. That is why subscribeToConnection can still see a Connected event that arrived
     * before the Completable was subscribed.
     */
    private val channelConnection = BehaviorSubject.createDefault<ConnectionEvent>(
        ConnectionEvent.Disconnected
    )
    private val disposables = CompositeDisposable()
    /**
     * Fair mode: waiting threads get the lock in roughly arrival order instead of barging.
     */
    private val channelLock = ReentrantReadWriteLock(true)
    /**
     * Several keys can map to the same ChannelEventListener instance, one shared instance per
     * event name.
     */
    private val listeners = ConcurrentHashMap<SubscriberIdentity, ChannelEventListener>()

    /**
     * Observers of this stream receive events on the Android main thread, whatever thread the
     * Pusher callbacks run on.
     */
    val connectionObservable: Observable<ConnectionEvent> =
        channelConnection.toSerialized()
            .observeOn(AndroidSchedulers.mainThread())

    init {
        Timber.tag(tag).d("${printable()} init. name: $channelName, pusherClient: ${pusherClient.printable()}")
    }

    /**
     * A ReentrantReadWriteLock cannot upgrade a read hold to a write hold, so the current thread's
     * read holds are released first, the write lock is taken, and the read holds are then restored
     * before the write lock is released (downgrading is allowed). For example, with 2 read holds
     * it unlocks read twice, locks write, assigns, relocks read twice and unlocks write. If the
     * thread already holds the write lock, numReadHolds is 0 and the write lock is simply
     * re-entered.
     */
    private fun updateCurrentChannel(channel: PrivateChannel?) {

        val readLock = channelLock.readLock()
        val writeLock = channelLock.writeLock()
        val writeLockHeldByCurrentThread = writeLock.holdCount
        // holdCount is a count, not a flag; a non-zero value means this thread already owns the
        // write lock.
        val numReadHolds = if (writeLockHeldByCurrentThread == 0) channelLock.readHoldCount else 0
        for (i in 0 until numReadHolds) readLock.unlock()
        writeLock.lock()
        try {
            this.currentChannel = channel
        } finally {
            for (i in 0 until numReadHolds) readLock.lock()
            writeLock.unlock()
        }
    }

    /**
     * The read lock lets concurrent readers proceed but waits for any thread inside
     * updateCurrentChannel.
     */
    private fun getCurrentChannel(): PrivateChannel? {
        val readLock = channelLock.readLock()
        readLock.lock()
        try {
            return currentChannel
        } finally {
            readLock.unlock()
        }
    }

    private fun logConnectionError(currentChannel: PrivateChannel?, error: Throwable) {
        Timber.tag(tag).wtf(error, "Error received when connecting the sockets channel with name: ${currentChannel?.name}")
    }

    /**
     * Returns early when the stored channel is already subscribed. Otherwise it subscribes afresh
     * with a listener whose only jobs are to turn subscription success into Connected and auth
     * failure into FailedConnection(CHANNEL_AUTH_FAILURE). Event payloads reach callers only
     * through the ChannelEventListener instances bound per event name.
     */
    private fun initializeChannel() {
        Timber.tag(tag).d("${printable()} initializeChannel")

        val currentChannel = getCurrentChannel()
        if (isChannelConnected(currentChannel)) {
            Timber.tag(tag).i("${printable()} channel already connected! channel: ${currentChannel.printable()}")
            return
        }

        val channel = pusherClient.subscribePrivate(channelName, object : PrivateChannelEventListener {

            override fun onSubscriptionSucceeded(channelName: String?) {
                Timber.tag(tag).d("${this@PusherSocketsChannel.printable()} initializeChannel onSubscriptionSucceeded. channelName: $channelName")
                channelConnection.onNext(ConnectionEvent.Connected)
            }

            override fun onEvent(event: PusherEvent?) {
                Timber.tag(tag).d("${this@PusherSocketsChannel.printable()} initializeChannel onEvent, event: $event. ignore")
            }

            override fun onAuthenticationFailure(message: String?, exception: Exception?) {
                Timber.tag(tag).wtf(
                    exception,
                    "${this@PusherSocketsChannel.printable()} initializeChannel onAuthenticationFailure. message: $message. channelName: ${currentChannel?.name}"
                )
                // Clearing the channel before emitting the failure means a following isConnected
                // or connect call sees no channel and subscribes again.
                updateCurrentChannel(null)
                channelConnection.onNext(
                    ConnectionEvent.FailedConnection(
                        FailureCause.CHANNEL_AUTH_FAILURE,
                        exception,
                        message
                    )
                )
            }
        })

        Timber.tag(tag).d("${printable()} initialized channel instance: ${channel.printable()}")
        updateCurrentChannel(channel)
        // All entries for one event name share a listener, so taking the first entry per name
        // binds each shared listener exactly once. With keys (a, x), (a, y) and (b, x), it binds
        // a's listener and b's listener. This re-attaches existing subscribers to the new channel.
        listeners.entries.distinctBy { it.key.eventName }.forEach {
            channel.bind(it.key.eventName, it.value)
        }
    }

    private fun isChannelConnected(currentChannel: PrivateChannel?): Boolean {
        // A null channel counts as not subscribed.
        val result = currentChannel?.isSubscribed() ?: false
        Timber.tag(tag).d("${printable()} isChannelConnected: Result: $result")
        return result
    }

    /**
     * True only when the Pusher connection state is CONNECTED and the channel is also subscribed;
     * either one alone is not enough.
     */
    private fun isSocketConnected(channel: PrivateChannel?): Boolean {
        val pusherClientConnectionState = pusherClient.connection.state
        val pusherChannelConnected = isChannelConnected(channel)
        val result = pusherClientConnectionState == ConnectionState.CONNECTED && pusherChannelConnected
        Timber.tag(tag).d("${printable()} isConnected: $result. currentChannel = ${channel.printable()} pusherClientConnectionState = $pusherClientConnectionState pusherChannelConnected = $pusherChannelConnected")
        return result
    }

    /**
     * Returns an error Observable rather than throwing when not connected. A repeated call with
     * the same event and subscriber returns the same observable without adding an entry. A new
     * subscriber to an already-bound event gets the existing listener's observable, and only the
     * first subscriber of an event binds a new listener.
     */
    fun subscribeToEvent(eventName: String, subscriber: Any): Observable<RawEvent> {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            error("This can only be invoked from the main thread!")
        }
        Timber.tag(tag).d("${printable()} subscribeToEvent subscribe ${subscriber.printable()} to event: $eventName")
        val channel = this.getCurrentChannel()
        if (channel == null || !isSocketConnected(channel)) {
            Timber.tag(tag).d("${printable()} subscribeToEvent but channel not yet connected....ignore!")
            return Observable.error(IllegalStateException("Channel not yet connected!"))
        } else {
            Timber.tag(tag).d("${printable()} subscribeToEvent channel connected! yay!")
            // Identity is by equality of the data class, so two subscribers count as the same when
            // their own equals says so.
            val existingListener = listeners.get(SubscriberIdentity(eventName, subscriber))
            if (existingListener != null) {
                Timber.tag(tag).d("${printable()} subscribeToEvent subscriber already subscribed for event. return ${existingListener.printable()}.")
                return existingListener.getObservable()
            }
            Timber.tag(tag).d("${printable()} subscribeToEvent subscriber not already subscribed for event.")
            val existingListeners = listeners.filter {
                it.key.eventName == eventName
            }
            if (existingListeners.isNotEmpty()) {
                Timber.tag(tag).d("${printable()} subscribeToEvent we have other ${existingListeners.size} subscribes for event: $eventName")
                // Any entry works as the donor, because every entry for this event holds the same
                // listener instance.
                val (sock, listener) = existingListeners.entries.first()
                val subsId = SubscriberIdentity(eventName, subscriber)
                listeners.put(subsId, listener)
                Timber.tag(tag).d("${printable()} add NEW subscriber ${subscriber.printable()} with identity: ${subsId.printable()}, using listener  ${listener.printable()} of DONOR subscriber: ${sock.printable()} for $eventName events. returning observable:${listener.getObservable().printable()}")
                return listener.getObservable()
            } else {
                Timber.tag(tag).d("${printable()} subscribeToEvent we have NO other subscribes for event: $eventName. this is the first one!")
                val channelEventListener = ChannelEventListener()
                val subsId = SubscriberIdentity(eventName, subscriber)
                listeners.put(subsId, channelEventListener)
                channel.bind(
                    eventName,
                    channelEventListener
                )
                Timber.tag(tag).d("${printable()} add NEW subscriber ${subscriber.printable()} with identity: ${subsId.printable()} with NEW listener: ${channelEventListener.printable()} for \"$eventName\" events. returning observable:${channelEventListener.getObservable().printable()}")
                return channelEventListener.getObservable()
            }
        }
    }

    /**
     * Removes only this subscriber's entry, and unbinds the shared listener only when no other
     * entry for the event is left. If no channel is stored, nothing is unbound, but the map entry
     * is still removed.
     */
    fun unsubscribeFromEvent(eventName: String, subscriber: Any) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            error("This can only be invoked from the main thread!")
        }
        Timber.tag(tag).d("${printable()} unsubscribeFromEvent subscriber ${subscriber.printable()} from event: $eventName.")
        val listener = listeners.remove(SubscriberIdentity(eventName, subscriber))
        if (listener != null) {
            Timber.tag(tag).d("${printable()} unsubscribeFromEvent a listener exists for subscriber ${subscriber.printable()}")
            val remainingListeners = listeners.filter {
                it.key.eventName == eventName
            }
            if (remainingListeners.isEmpty()) {
                Timber.tag(tag).d("${printable()} unsubscribeFromEvent no other subscribers for event $eventName. we can remove listener ${listener.printable()} from the channel")
                getCurrentChannel()?.unbind(
                    eventName,
                    listener
                )
            } else {
                Timber.tag(tag).d("${printable()} unsubscribeFromEvent we have other subscribers listening to event $eventName. no need to remove the listener yet")
            }
        } else {
            Timber.tag(tag).d("${printable()} unsubscribeFromEvent listener for subscriber ${subscriber.printable()}(event: $eventName) is null. This was never subscribed! Do nothing more, just log.")
        }
    }

    /**
     * Returns an already-completed Completable when the socket and channel are both connected.
     * Otherwise the channel subscription starts right away, not when the Completable is
     * subscribed, and the Completable only waits for the outcome.
     */
    fun connect(): Completable {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            error("This can only be invoked from the main thread!")
        }
        Timber.tag(tag).d("${printable()} connect.")
        val currentChannel = getCurrentChannel()
        val isConnected = isSocketConnected(currentChannel)
        if (isConnected) {
            Timber.tag(tag).d("${printable()} connect -> already connected! just return")
            return Completable.complete()
        }
        Timber.tag(tag).d("${printable()} connect. creating a new connection")
        // Emitted before subscribing the channel, so the BehaviorSubject replays Connecting
        // instead of a stale Connected or FailedConnection from an earlier attempt.
        channelConnection.onNext(ConnectionEvent.Connecting)
        this.initializeChannel()
        return Completable.create {
            subscribeToConnection(it)
        }.doOnError {
            logConnectionError(currentChannel, it)
        }
    }

    /**
     * Completes the emitter on Connected and fails it on FailedConnection, ignoring Disconnected
     * and Connecting. A stream error is mapped to FailedConnection(UNKNOWN) by onErrorReturn, so
     * it takes the same failure path. setDisposable ties the observer to the emitter, so disposing
     * the Completable or terminating it ends the observation of connection events.
     */
    private fun subscribeToConnection(emitter: CompletableEmitter) {
        connectionObservable
            .onErrorReturn {
                Timber.tag(tag).d(
                    it,
                    "${printable()} channelConnectionObservable onErrorReturn received."
                )
                ConnectionEvent.FailedConnection(FailureCause.UNKNOWN, it)
            }
            .subscribe({ connectionEvent ->
                Timber.tag(tag)
                    .d("${printable()} channelConnectionObservable Connection event ${connectionEvent.printable()} received.")
                when (connectionEvent) {
                    is ConnectionEvent.Connected -> {
                        Timber.tag(tag).d("${printable()} channelConnectionObservable CONNECTION COMPLETED!!!")
                        emitter.onComplete()
                    }
                    is ConnectionEvent.FailedConnection -> {
                        Timber.tag(tag).d("${printable()} channelConnectionObservable failed to connect, channel")
                        // Dropping the channel makes the next connect call subscribe again instead
                        // of reusing the failed channel.
                        updateCurrentChannel(null)
                        // tryOnError does not forward the error to the global RxJava error handler
                        // if the Completable was already disposed. A missing throwable is replaced
                        // with a generic IllegalStateException.
                        emitter.tryOnError(
                            connectionEvent.throwable ?: IllegalStateException("Failed to connect")
                        )
                    }
                    else -> {
                        Timber.tag(tag)
                            .d("${printable()} channelConnectionObservable Connection event ${connectionEvent.printable()} received. Ignored")
                    }
                }
            }, {
                Timber.tag(tag).d(it, "${printable()} channelConnectionObservable on error")
                emitter.tryOnError(it)
            }, {
                Timber.tag(tag).d("${printable()} channelConnectionObservable on complete")
            }, {
                Timber.tag(tag).d("${printable()} channelConnectionObservable on subscribed")
                emitter.setDisposable(it)
            })
    }

    /**
     * Same check that connect uses to decide whether a new subscription is needed.
     */
    fun isConnected(): Boolean {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            error("This can only be invoked from the main thread!")
        }
        return isSocketConnected(getCurrentChannel())
    }

    /**
     * Unlike the other public methods, this one has no main-thread check; it only reads the
     * concurrent map.
     */
    fun isSubscribedForEvent(eventName: String, subscriber: Any): Boolean {
        val foundListener = listeners[SubscriberIdentity(eventName, subscriber)]
        val result = foundListener != null
        Timber.tag(tag).d("${printable()} isSubscribedForEvent: ${subscriber.printable()}, event: $eventName. foundListener: ${foundListener.printable()}. result: $result")
        return result
    }

    /**
     * Each instance serves one event name and forwards each non-null event data string as a
     * RawEvent. A PublishSubject does not replay, so an observer gets only the events that arrive
     * after it subscribes.
     */
    private class ChannelEventListener() : PrivateChannelEventListener {

        private val publishSubject: PublishSubject<RawEvent> = PublishSubject.create()

        // Do NOT share the publish subject. Only the direct observable.
        private val observable: Observable<RawEvent> = publishSubject.doOnDispose {
            onDisposed()
        }.doOnSubscribe {
            onSubscribed(it)
        }

        private fun onDisposed() {
            Timber.tag(tag).d("${printable()} disposed _behaviorSubject: ${publishSubject.printable()}")
        }

        private fun onSubscribed(disposable: Disposable) {
            Timber.tag(tag).d("${printable()} onSubscribe disposable:${disposable.printable()} _behaviorSubject: ${publishSubject.printable()}")
        }

        override fun onSubscriptionSucceeded(channelName: String?) {
            Timber.tag(tag).i("${printable()} onSubscriptionSucceeded. channelName: $channelName")
        }

        override fun onEvent(event: PusherEvent?) {
            Timber.tag(tag).i("${printable()} onEvent. event: $event")
            // Events with null data, or a null event, are dropped silently.
            event?.data?.run {
                publishSubject.onNext(RawEvent(this))
            }
        }

        /**
         * Only logs; connection failures reach callers through the channel-level listener in
         * initializeChannel, not through this listener.
         */
        override fun onAuthenticationFailure(message: String?, exception: Exception?) {
            Timber.tag(tag)
                .wtf(exception, "${printable()} onAuthenticationFailure for MToolsPusherSocketsEventListener. message: $message")
        }

        fun getObservable(): Observable<RawEvent> {
            return observable
        }
    }

    /**
     * Disconnected is only the initial value of the stream; the code shown never emits it again.
     */
    sealed class ConnectionEvent {
        object Disconnected : ConnectionEvent()
        object Connecting : ConnectionEvent()
        object Connected : ConnectionEvent()
        data class FailedConnection(
            val cause: FailureCause,
            val throwable: Throwable? = null,
            val message: String? = null
        ) :
            ConnectionEvent()
    }

    enum class FailureCause {
        CHANNEL_AUTH_FAILURE,
        UNKNOWN
    }

    /**
     * Payload is the raw event data string as received from Pusher, not parsed.
     */
    data class RawEvent(
        val payload: String
    ) {
        override fun toString(): String = "MToolsSocketsRawEvent(payload=$payload)"
    }

    /**
     * Used as the map key; with data class equality, two keys match when both the event name and
     * the subscriber are equal.
     */
    private data class SubscriberIdentity(val eventName: String, val subscriber: Any)
}
