/*
 * Carries a voucher validity result with an optional discount percentage, and writes it to a
 * Parcel as a validity int followed by a flagged optional int.
 */
package com.garvevik.mtools.payment.businesslayer.model

import android.os.Parcel
import android.os.Parcelable

data class VoucherValidationStatus(
  val valid: Boolean,
  val discountPercentage: Int?
) : Parcelable {
  constructor(parcel: Parcel) : this(
    parcel.readInt() != 0,
    if (parcel.readInt() == 0) null else parcel.readInt()
  )

  override fun writeToParcel(out: Parcel, flags: Int) {
    out.writeInt(if (valid) 1 else 0)
    if (discountPercentage == null) {
      out.writeInt(0)
    } else {
      out.writeInt(1)
      out.writeInt(discountPercentage)
    }
  }

  override fun describeContents(): Int {
    return 0
  }

  companion object CREATOR : Parcelable.Creator<VoucherValidationStatus> {
    override fun createFromParcel(parcel: Parcel): VoucherValidationStatus {
      return VoucherValidationStatus(parcel)
    }

    override fun newArray(size: Int): Array<VoucherValidationStatus?> {
      return arrayOfNulls(size)
    }
  }
}
