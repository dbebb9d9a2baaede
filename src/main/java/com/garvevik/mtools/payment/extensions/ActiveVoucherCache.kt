/*
 * Reads and writes the active voucher in InMemoryCache; all three functions use the same fixed
 * identifier, so they address one cache entry.
 */
package com.garvevik.mtools.payment.extensions

import androidx.lifecycle.MutableLiveData
import com.garvevik.mtools.core.businesslayer.cache.InMemoryCache
import com.garvevik.mtools.payment.businesslayer.model.VoucherItem

private const val ACTIVE_VOUCHER_CACHE_IDENTIFIER = "MTools:PaymentsSdk:ActiveVoucherCacheIdentifier"

/**
 * Gives null both when no LiveData exists under the identifier and when it holds no value.
 */
internal fun InMemoryCache.getActiveVoucher(): VoucherItem? = getActiveVoucherLiveData()?.value

internal fun InMemoryCache.getActiveVoucherLiveData(): MutableLiveData<VoucherItem>? =
    getLiveData<VoucherItem>(ACTIVE_VOUCHER_CACHE_IDENTIFIER)

/**
 * persistOnDiskCache is forwarded as the cache's overwrite argument, and a null item is passed
 * through as the model.
 */
internal fun InMemoryCache.setActiveVoucher(item: VoucherItem?, persistOnDiskCache: Boolean = false) {
    saveToCache<VoucherItem?>(
        identifier = ACTIVE_VOUCHER_CACHE_IDENTIFIER,
        model = item,
        overwrite = persistOnDiskCache
    )
}
