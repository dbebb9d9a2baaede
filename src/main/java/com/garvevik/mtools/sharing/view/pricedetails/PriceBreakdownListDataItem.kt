/*
 * Holds one breakdown row; any of its three texts may be null.
 */
package com.garvevik.mtools.sharing.view.pricedetails

data class PriceBreakdownListDataItem(
    val title: String?,
    val description: String?,
    val price: String?
)
