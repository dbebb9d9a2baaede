/*
 * Pairs a Voucher with its own id, add date and remaining uses, and writes them to a Parcel in a
 * fixed order that the Parcel constructor mirrors.
 */
package com.garvevik.mtools.payment.businesslayer.model

import android.os.Parcel
import android.os.Parcelable
import java.util.Date

data class VoucherItem(
  val id: String,
  val addedAt: Date,
  val remainingUses: Int,
  val voucher: Voucher,
): Parcelable {
  constructor(parcel: Parcel) : this(
    parcel.readString()!!,
    parcel.readSerializable() as Date,
    parcel.readInt(),
    Voucher(parcel)
  )

  override fun writeToParcel(out: Parcel, flags: Int) {
    out.writeString(id)
    out.writeSerializable(addedAt)
    out.writeInt(remainingUses)
    voucher.writeToParcel(out, flags)
  }

  override fun describeContents(): Int {
    return 0
  }

  companion object CREATOR : Parcelable.Creator<VoucherItem> {
    override fun createFromParcel(parcel: Parcel): VoucherItem {
      return VoucherItem(parcel)
    }

    override fun newArray(size: Int): Array<VoucherItem?> {
      return arrayOfNulls(size)
    }
  }
}
