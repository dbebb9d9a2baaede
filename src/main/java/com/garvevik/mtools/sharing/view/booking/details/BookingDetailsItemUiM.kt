/*
 * Holds the icon and texts for one booking detail row; the right-hand subtitle is optional.
 */
package com.garvevik.mtools.sharing.view.booking.details

import androidx.annotation.DrawableRes

data class BookingDetailsItemUiM(
    val title: String,
    val subtitle: String,
    @DrawableRes val iconId: Int,
    val subtitleRightValue: String? = null,
)
