package com.garvevik.mtools.sharing.view.damagecheck

import android.os.Parcelable
import androidx.annotation.StringRes
import kotlinx.parcelize.Parcelize

/**
 * Actions of the secondary button of the damage check screen.
 */
sealed class DamageCheckAction constructor(open val buttonResId: Int) : Parcelable {

    /**
     * Calls support.
     */
    @Parcelize
    data class CallSupport(@StringRes override val buttonResId: Int) : DamageCheckAction(buttonResId)

    /**
     * Opens the list of damages.
     */
    @Parcelize
    data class OpenDamageList(@StringRes override val buttonResId: Int) : DamageCheckAction(buttonResId)
}
