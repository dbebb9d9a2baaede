/*
 * Holds voucher settings for payment-method selection as a Parcelable. writeToParcel writes the
 * flag, the optional voucher, the display mode name and the optional price estimate in one fixed
 * order. Each nullable part is preceded by a 0/1 presence int. The Parcel constructor reads them
 * back in the same order, so both sides must change together.
 */
package com.garvevik.mtools.payment.businesslayer.model

import android.os.Parcel
import android.os.Parcelable

data class SelectPaymentMethodVoucherConfig(
  val vouchersEnabled: Boolean,
  val voucher: VoucherItem?,
  val voucherDiscountDisplayMode: VoucherDiscountDisplayMode,
  val discountedPriceEstimate: PriceEntry?,
): Parcelable {
  constructor(parcel: Parcel) : this(
    parcel.readInt() != 0,
    if (parcel.readInt() == 0) null else VoucherItem.CREATOR.createFromParcel(parcel),
    VoucherDiscountDisplayMode.valueOf(parcel.readString()!!),
    if (parcel.readInt() != 0) PriceEntry.CREATOR.createFromParcel(parcel) else null,
  )

  override fun writeToParcel(out: Parcel, flags: Int) {
    out.writeInt(if (vouchersEnabled) 1 else 0)
    if (voucher == null) {
      out.writeInt(0)
    } else {
      out.writeInt(1)
      voucher.writeToParcel(out, flags)
    }
    out.writeString(voucherDiscountDisplayMode.name)
    if (discountedPriceEstimate == null) {
      out.writeInt(0)
    } else {
      out.writeInt(1)
      discountedPriceEstimate.writeToParcel(out, flags)
    }
  }

  override fun describeContents(): Int {
    return 0
  }

  companion object CREATOR : Parcelable.Creator<SelectPaymentMethodVoucherConfig> {
    override fun createFromParcel(parcel: Parcel): SelectPaymentMethodVoucherConfig {
      return SelectPaymentMethodVoucherConfig(parcel)
    }

    override fun newArray(size: Int): Array<SelectPaymentMethodVoucherConfig?> {
      return arrayOfNulls(size)
    }
  }
}
