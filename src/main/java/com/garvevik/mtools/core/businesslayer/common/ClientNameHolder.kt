package com.garvevik.mtools.core.businesslayer.common

/**
 * Holds the tenant's client name that requests carry; it can be replaced once the tenant is known.
 */
class ClientNameHolder<T>(private var clientName: T) {

    fun get(): T = clientName

    fun setClientName(clientName: T) {
        this.clientName = clientName
    }
}
