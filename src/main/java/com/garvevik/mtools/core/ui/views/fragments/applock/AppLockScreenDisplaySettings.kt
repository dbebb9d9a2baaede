/*
 * Parcelable set of resource ids for one lock screen; a null image or confirm label hides that
 * view.
 */
package com.garvevik.mtools.core.ui.views.fragments.applock

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class AppLockScreenDisplaySettings(
    val imageRes: Int? = null,
    val headerLabelRes: Int,
    val messageLabelRes: Int,
    val confirmButtonLabelRes: Int? = null
) : Parcelable
