/*
 * Relays notification messages to in-app subscribers through one LiveData. The map keeps at most
 * one observer per target key, so subscribing again replaces the old observer instead of adding a
 * second one.
 */
package com.garvevik.mtools.sharing.notification.firebase

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.garvevik.mtools.core.ConsumableValue

/**
 * Notification bus that publishes FCM notification messages.
 *
 * Messages are kept in memory only.
 */
internal object NotificationBus {

    private val messageLiveData = MutableLiveData<ConsumableValue<NotificationMessage>>()
    private val observers = HashMap<Any, Observer<ConsumableValue<NotificationMessage>>>()

    fun hasObservers(): Boolean {
        return messageLiveData.hasObservers()
    }

    /**
     * postValue may be called off the main thread, for example from the FCM service. Values posted
     * before the main thread dispatches them are coalesced, so only the last one is delivered.
     */
    fun post(message: NotificationMessage) {
        messageLiveData.postValue(ConsumableValue(message))
    }

    fun subscribe(target: Any, observer: Observer<ConsumableValue<NotificationMessage>>) {
        observers[target]?.let {
            messageLiveData.removeObserver(it)
        }

        observers[target] = observer
        // observeForever is not tied to a lifecycle, so the observer stays active until
        // unsubscribe is called with the same target.
        messageLiveData.observeForever(observer)
    }

    fun unsubscribe(target: Any) {
        observers[target]?.let {
            messageLiveData.removeObserver(it)
        }

        observers.remove(target)
    }
}
