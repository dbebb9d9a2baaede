/*
 * Results of applying an ActionData. Each result keeps the action that produced it, so callers can
 * match a result to its request.
 */
package com.garvevik.mtools.sharing.view.booking.model

import com.garvevik.mtools.payment.businesslayer.model.Voucher
import com.garvevik.mtools.sharing.businesslayer.model.SharingBooking
import com.garvevik.mtools.sharing.businesslayer.model.UserConfiguration

sealed class ApplyActionResult(open val action: ActionData?) {

    data class BookingActionResult(val booking: SharingBooking, override val action: ActionData) : ApplyActionResult(action)

    data class FetchUserConfigResult(val userConfiguration: UserConfiguration) : ApplyActionResult(ActionData.FetchUserConfig)

    /**
     * Passes null to the base, but overrides action as a var here, so reads of action return this
     * class's own value.
     */
    data class ValidateVoucherResult protected constructor(private var voucher: Voucher? = null, override var action: ActionData? = null) : ApplyActionResult(null)

}
