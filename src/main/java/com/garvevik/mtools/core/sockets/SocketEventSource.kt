/*
 * Turns raw events from one named event on a PusherSocketsChannel into typed events and
 * republishes them on `events`. start() subscribes only when the channel is connected. Each
 * payload is deserialized by the subclass, and failures become Error values. Updates pass through
 * a topic filter before being forwarded. stop() unsubscribes from the channel and disposes the
 * stream. Construction, start(), stop() and isStartedAndSubscribed() all throw unless called on
 * the main looper thread.
 */
package com.garvevik.mtools.core.sockets

import android.os.Looper
import com.garvevik.mtools.core.sockets.channels.PusherSocketsChannel
import com.garvevik.mtools.core.sockets.model.MToolsTrackerSocketsEvent
import com.garvevik.mtools.core.sockets.model.MToolsTrackerSocketsEvent.Error
import com.garvevik.mtools.core.sockets.model.MToolsTrackerSocketsEvent.Update
import com.garvevik.mtools.core.utils.tagOf
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import timber.log.Timber

abstract class SocketEventSource<T> {
    /**
     * A PublishSubject, so subscribers receive only events emitted after they subscribe.
     */
    private val eventsSubject = PublishSubject.create<MToolsTrackerSocketsEvent<T>>()
    val events: Observable<MToolsTrackerSocketsEvent<T>> = eventsSubject

    /**
     * Non-null and not disposed only while a started stream is live.
     */
    private var subscription: Disposable? = null

    /**
     * We track one topic on the sockets source
     */
    private var topicName: String? = null

    init {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw IllegalStateException("This can only be invoked from the main thread!")
        }

        Timber.tag(getLogTag()).d("${tagOf()} instance created - kotlin class init{} clause")
    }

    // the behaviour subject never emits items, so completing right away is enough
    private fun completeOnSwitch(it: Boolean): Completable {
        return Completable.complete()
    }

    private fun subscribeToEvents() {
        Timber.tag(getLogTag()).d("${tagOf()} subscribeToEvents")

        // The source passes itself as the subscriber key, matching the calls in
        // isStartedAndSubscribed and stop.
        val rawEvents: Observable<PusherSocketsChannel.RawEvent> = getChannel().subscribeToEvent(getChannelName(), this)
        Timber.tag(getLogTag()).d("${tagOf()} subscribeToEvents. got observable: ${rawEvents.tagOf()}")

        // Deserializing before filtering lets the filter see typed events. Because failures are
        // mapped to Error values, a bad payload does not end the stream.
        subscription = rawEvents
                .map(::deserializeSocketData)
                .filter(::filterEvent)
                .doOnDispose(::onDispose)
                .subscribe(
                        { onEvent(it) },
                        { onError(it) },
                        { onComplete() },
                        { onSubscribe(it) })
    }

    private fun deserializeSocketData(event: PusherSocketsChannel.RawEvent): MToolsTrackerSocketsEvent<T> {
        Timber.tag(getLogTag()).d("${tagOf()} deserializeSocketData: $event")
        return try {
            deserializeEvent(event.payload)
        } catch (e: Throwable) {
            Timber.tag(getLogTag()).d("${tagOf()} ERROR when deserializing socket data: $event")
            Error(e)
        }
    }

    /**
     * An Update passes when topicName is null or equals its dataId; for example, topic "a" drops
     * dataId "b". Every Error passes.
     */
    private fun filterEvent(event: MToolsTrackerSocketsEvent<T>): Boolean {
        return when (event) {
            is Update -> {
                topicName?.let { topic ->
                    event.dataId == topic
                } ?: true // if no topic name is specified, every data received matches
            }
            is Error -> true
        }
    }

    private fun onDispose() {
        Timber.tag(getLogTag()).d("${tagOf()} disposed!")
    }

    private fun onEvent(event: MToolsTrackerSocketsEvent<T>) {
        Timber.tag(getLogTag()).d("${tagOf()} socket event: $event")
        eventsSubject.onNext(event)
    }

    private fun onError(e: Throwable) {
        Timber.tag(getLogTag()).w(e, "${tagOf()} error received on the socket events stream")
        // An upstream failure is forwarded as an Error value, so subscribers to `events` are not
        // terminated, although the upstream subscription itself has ended.
        eventsSubject.onNext(Error(e))
    }

    private fun onComplete() {
        Timber.tag(getLogTag()).d("${tagOf()} onComplete received on the socket events stream")
        // After this, `events` emits nothing further to any subscriber.
        eventsSubject.onComplete()
    }

    private fun onSubscribe(disposable: Disposable) {
        Timber.tag(getLogTag()).d("${tagOf()} onSubscribe. disposable: ${disposable.tagOf()}")
    }

    fun isStartedAndSubscribed(): Boolean {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw IllegalStateException("This can only be invoked from the main thread!")
        }
        val currentSubscription = subscription
        // All three conditions must hold: the channel still lists this source for the event, a
        // subscription exists, and it has not been disposed.
        val result = getChannel().isSubscribedForEvent(getChannelName(), this) &&
                (currentSubscription != null) &&
                !currentSubscription.isDisposed
        Timber.tag(getLogTag()).d("${tagOf()} isStartedAndSubscribed: result: $result")
        return result
    }

    fun start(): Completable {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw IllegalStateException("This can only be invoked from the main thread!")
        }
        Timber.tag(getLogTag()).d("${tagOf()} start")
        if (isStartedAndSubscribed()) {
            Timber.tag(getLogTag()).d("${tagOf()} already subscribed to sockets manager, return Completable.complete!!")
            return Completable.complete()
        } else
            Timber.tag(getLogTag()).d("${tagOf()} not already subscribed")

        // The subject is terminated inside apply before it is returned, so the subscription to
        // events happens when start() is called, not when the Completable is subscribed. The
        // subject replays its terminal state, so the result simply completes, or fails with the
        // not-connected error.
        return BehaviorSubject.create<Boolean>().apply {
            if (getChannel().isConnected()) {
                Timber.tag(getLogTag()).d("${this@SocketEventSource.tagOf()} sockets manager connected, subscribe to events")
                subscribeToEvents()
                // complete with the switchMap below
                onComplete()
            } else {
                Timber.tag(getLogTag()).e("${this@SocketEventSource.tagOf()} channel not connected, can't subscribe to events. emit error")
                onError(IllegalStateException("Channel not connected!"))
            }
        }
                .switchMapCompletable { completeOnSwitch(it) }
                .observeOn(AndroidSchedulers.mainThread()) //completing should always happen on the main thread
    }

    fun stop() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw IllegalStateException("This can only be invoked from the main thread!")
        }

        Timber.tag(getLogTag()).d("${tagOf()} stop. unsubscribe from event ${getChannelName()}")
        // Unsubscribing comes before disposing, and clearing the field makes
        // isStartedAndSubscribed return false until the next start.
        getChannel().unsubscribeFromEvent(getChannelName(), this)

        subscription?.dispose()
        subscription = null
    }

    protected abstract fun getLogTag(): String
    protected abstract fun getChannelName(): String
    protected abstract fun getChannel(): PusherSocketsChannel
    /**
     * May throw; deserializeSocketData catches the failure and wraps it as an Error.
     */
    protected abstract fun deserializeEvent(data: String): Update<T>

}
