/*
 * Keeps one Pusher websocket client and a by-name cache of channels on it, and exposes the
 * connection state as an Rx stream. connect fetches a config from the repository, then creates the
 * client or reconnects the existing one. It returns a Completable that finishes on a Connected
 * event or fails on a FailedConnection. The inner listener turns Pusher state changes into
 * ConnectionEvent values in a BehaviorSubject, which replays the latest one to each new
 * subscriber. connect, isConnected and addChannel check that they run on the main thread, and
 * addChannel also needs a connected client.
 */
package com.garvevik.mtools.core.sockets

import android.os.Looper
import com.garvevik.mtools.core.sockets.SocketsManager.ConnectionEvent.Connected
import com.garvevik.mtools.core.sockets.SocketsManager.ConnectionEvent.Connecting
import com.garvevik.mtools.core.sockets.SocketsManager.ConnectionEvent.Disconnected
import com.garvevik.mtools.core.sockets.SocketsManager.ConnectionEvent.FailedConnection
import com.garvevik.mtools.core.sockets.SocketsManager.FailedConnectionCause.ERROR_GET_SOCKETS_CLIENT_CONFIG
import com.garvevik.mtools.core.sockets.SocketsManager.FailedConnectionCause.UNKNOWN
import com.garvevik.mtools.core.sockets.channels.PusherSocketsChannel
import com.garvevik.mtools.core.sockets.config.ChannelAuthorizer
import com.garvevik.mtools.core.sockets.config.PusherConfigRepository
import com.garvevik.mtools.core.sockets.model.PusherConfig
import com.garvevik.mtools.core.utils.printable
import com.pusher.client.Pusher
import com.pusher.client.PusherOptions
import com.pusher.client.connection.ConnectionEventListener
import com.pusher.client.connection.ConnectionState
import com.pusher.client.connection.ConnectionState.CONNECTED
import com.pusher.client.connection.ConnectionState.CONNECTING
import com.pusher.client.connection.ConnectionState.DISCONNECTED
import com.pusher.client.connection.ConnectionState.RECONNECTING
import com.pusher.client.connection.ConnectionStateChange
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.subjects.BehaviorSubject
import timber.log.Timber
import java.util.concurrent.ConcurrentHashMap

class SocketsManager(private val repository: PusherConfigRepository) {
    private val disposables = CompositeDisposable()
    private lateinit var pusherClient: Pusher
    /**
     * Channel wrappers keyed by name; entries are only added, in addChannel, so repeated adds of
     * one name return the same instance.
     */
    private val channels: ConcurrentHashMap<String, PusherSocketsChannel> = ConcurrentHashMap()
    /**
     * Seeded with Disconnected so every subscriber gets a value at once; it always holds the
     * latest event.
     */
    private val connectionSubject: BehaviorSubject<ConnectionEvent> = BehaviorSubject.createDefault(Disconnected)
    /**
     * The serialized view lets listener callbacks and main-thread code emit without overlapping,
     * and observeOn re-delivers each event on the main thread.
     */
    val connectionObservable: Observable<ConnectionEvent> = connectionSubject.toSerialized().observeOn(AndroidSchedulers.mainThread())

    companion object {
        private val logTag = SocketsManager::class.java.simpleName
    }

    init {
        Timber.tag(logTag).d("${printable()} init.")
    }

    // Creates the pusher client from the fetched config and starts connecting it
    private fun initPusherClient(config: PusherConfig) {
        val authorizer = ChannelAuthorizer(repository)
        val options = PusherOptions().setCluster(config.cluster).setAuthorizer(authorizer)
        // With a host in the config, the socket goes to that host over plain ws, port 80 when the
        // config's port is null; without a host, only the cluster sets the endpoint.
        config.host?.let { host -> options.setHost(host).setWsPort(config.port ?: 80).setUseTLS(false) }

        // A connect made while not connected reuses the client held here, so the channels made on
        // it stay valid; the client starts connecting again only when it is disconnected.
        if (::pusherClient.isInitialized) {
            // The options and authorizer built above are used only when a new client is created
            // below; this path just reconnects the old client.
            pusherClient.connect()
            return
        }
        pusherClient = Pusher(config.appKey, options)
        pusherClient.connect(PusherConnectionListener())

        Timber.tag(logTag).d("${printable()} connect. init pusher, created pusher client: ${pusherClient.printable()}")
    }

    // Must be invoked from the main thread; completes once the pusher client reports a connected state
    fun connect(): Completable {
        check(Looper.myLooper() == Looper.getMainLooper()) {
            "This can only be invoked from the main thread!"
        }

        Timber.tag(logTag).d("${printable()} connect.")

        if (isConnected()) {
            Timber.tag(logTag).d("${printable()} connect. already connected")

            return Completable.complete()
        } else {
            Timber.tag(logTag).d("${printable()} connect. creating a new connection")
        }

        // Pushing Connecting first replaces any FailedConnection left from an earlier attempt, so
        // the Completable below does not replay it and fail at once.
        connectionSubject.onNext(Connecting)

        // The config fetch starts now, when connect is called, not when the returned Completable
        // is subscribed; results come back on the main thread because initPusherClient writes
        // pusherClient, which isConnected reads there.
        repository.getPusherConfig().observeOn(AndroidSchedulers.mainThread()).subscribe({ config ->
            Timber.tag(logTag).d("${printable()} connect. got pusher connection config. init pusher")

            initPusherClient(config)
        }, { error ->
            Timber.tag(logTag).e("${printable()} connect. error when fetching the pusher connection config")
            // The returned Completable turns this event into an error with the same throwable.
            connectionSubject.onNext(FailedConnection(ERROR_GET_SOCKETS_CLIENT_CONFIG, error))
        }).addTo(disposables)

        // Each subscriber to this Completable gets its own subscription to connectionObservable,
        // which replays the latest event first.
        return Completable.create { completableEmitter ->
            connectionObservable.onErrorReturn { it ->
                Timber.tag(logTag).d(it, "${printable()} socketsManagerConnectionObservable onErrorReturn received.")
                // Turns an error in the stream into a FailedConnection event, so it reaches the
                // emitter through the FailedConnection branch.
                FailedConnection(UNKNOWN, it)
            }.subscribe({ connectionEvent ->
                Timber.tag(logTag).d("${printable()} socketsManagerConnectionObservable Connection event ${connectionEvent.printable()} received.")
                when (connectionEvent) {
                    // No timeout is applied, so after these events the Completable stays pending
                    // until Connected or FailedConnection arrives.
                    Disconnected, Connecting -> {
                        Timber.tag(logTag).d("${printable()} socketsManagerConnectionObservable Connection event ${connectionEvent.printable()} received. Ignored")
                    }

                    is Connected -> {
                        Timber.tag(logTag).d("${printable()} socketsManagerConnectionObservable CONNECTION COMPLETED!!!")
                        // Once complete, later events still reach this callback, but the emitter
                        // ignores them.
                        completableEmitter.onComplete()
                    }

                    is FailedConnection -> {
                        Timber.tag(logTag).d("${printable()} socketsManagerConnectionObservable failed to connect, channel")
                        // tryOnError, unlike onError, does not forward the error to the global Rx
                        // handler when the emitter is already done; a FailedConnection with a null
                        // throwable fails with an IllegalStateException.
                        completableEmitter.tryOnError(connectionEvent.throwable ?: IllegalStateException("Failed to connect"))
                    }
                }
            }, {
                Timber.tag(logTag).d(it, "${printable()} socketsManagerConnectionObservable on error")
                completableEmitter.tryOnError(it)
            }, {
                Timber.tag(logTag).d("${printable()} socketsManagerConnectionObservable on complete")
            }, {
                Timber.tag(logTag).d("${printable()} socketsManagerConnectionObservable on subscribed")
                // Ties the stream subscription to the emitter, so disposing or ending the
                // Completable also unsubscribes from the stream.
                completableEmitter.setDisposable(it)
            })
        }.doOnError {
            Timber.tag(logTag).wtf(it, "Error when connecting the sockets manager")
        }.observeOn(AndroidSchedulers.mainThread())
    }

    // Must be invoked from the main thread
    fun isConnected(): Boolean {
        check(Looper.myLooper() == Looper.getMainLooper()) {
            "This can only be invoked from the main thread!"
        }

        val pusherClientInitialized = ::pusherClient.isInitialized
        // Reading an uninitialized lateinit property throws, so the state is read only after the
        // init check.
        val pusherClientConnectionState = if (pusherClientInitialized) pusherClient.connection.state else null
        // CONNECTING and RECONNECTING count as not connected here.
        val isConnected = pusherClientInitialized && (pusherClientConnectionState == ConnectionState.CONNECTED)

        Timber.tag(logTag).d("${printable()} isConnected: $isConnected\n                     pusherClientInitialized = $pusherClientInitialized\n                     pusherClientConnectionState = $pusherClientConnectionState ")

        return isConnected
    }

    /**
     * Has no thread check; returns null for any name that addChannel has not created.
     */
    fun getChannel(channelName: String): PusherSocketsChannel? {
        val channel = channels[channelName]

        Timber.tag(logTag).d("${printable()} getChannel: $channelName. Returning: ${channel.printable()}")

        return channel
    }

    // Must be invoked from the main thread, after connect has completed
    fun addChannel(channelName: String): PusherSocketsChannel {
        check(Looper.myLooper() == Looper.getMainLooper()) {
            "This can only be invoked from the main thread!"
        }

        check(isConnected()) {
            "Sockets Manager not yet connected. Please call connect and wait for the result" +
                    "before adding channels"
        }

        Timber.tag(logTag).d("${printable()} addChannel: $channelName")

        // The lookup and the put below are two separate steps; the main-thread check above keeps
        // two calls from running them at the same time.
        val channel = channels[channelName]

        return (channel?.also {
            Timber.tag(logTag).d("${printable()} addChannel channel with name $channelName already exists: ${it.printable()}")
        } ?: PusherSocketsChannel(channelName, pusherClient).also { newChannel ->
            Timber.tag(logTag).d("${printable()} addChannel no existing channel for $channelName. created new instance: ${newChannel.printable()}")
            // Stored under the channel's own channelName, which is the same key that getChannel
            // reads.
            channels[newChannel.channelName] = newChannel
        }).also {
            Timber.tag(logTag).d("${printable()} addChannel: returning ${it.printable()}")
        }
    }

    /**
     * Inner so it can emit into connectionSubject; its events reach main-thread subscribers
     * through connectionObservable.
     */
    private inner class PusherConnectionListener : ConnectionEventListener {
        override fun onConnectionStateChange(change: ConnectionStateChange?) {
            Timber.tag(logTag).d("${this@SocketsManager.printable()} onConnectionStateChange: %s", change?.currentState)

            // A null change and any state not listed, such as DISCONNECTING, fall to the else
            // branch and emit nothing.
            when (change?.currentState) {
                CONNECTED -> {
                    connectionSubject.onNext(Connected)
                }

                CONNECTING, RECONNECTING -> {
                    connectionSubject.onNext(Connecting)
                }

                DISCONNECTED -> {
                    connectionSubject.onNext(Disconnected)
                }

                else -> {
                    Timber.tag(logTag).d("${this@SocketsManager.printable()} ignoring pusher connections state: %s", change?.currentState)
                }
            }
        }

        override fun onError(message: String?, code: String?, e: java.lang.Exception?) {
            Timber.tag(logTag).wtf(e, "${printable()} Pusher client connection observable onError: $message, code $code")
            // Pusher's message and code are kept in the event's message; the event fails any
            // pending connect Completable, and the client itself is left as it is.
            connectionSubject.onNext(FailedConnection(UNKNOWN, e, "message: $message | code:$code"))
        }
    }

    sealed class ConnectionEvent() {
        object Connected : ConnectionEvent()
        object Connecting : ConnectionEvent()
        object Disconnected : ConnectionEvent()

        /**
         * throwable is null when Pusher reports an error without an exception.
         */
        data class FailedConnection(val cause: FailedConnectionCause, val throwable: Throwable? = null, val message: String? = null) : ConnectionEvent()
    }

    /**
     * ERROR_GET_SOCKETS_CLIENT_CONFIG marks a failed config fetch; UNKNOWN covers Pusher errors
     * and errors in the connection stream.
     */
    enum class FailedConnectionCause {
        ERROR_GET_SOCKETS_CLIENT_CONFIG, UNKNOWN
    }
}
