/*
 * Describes a voucher and writes it to a Parcel field by field. The Parcel constructor must read
 * in exactly the order writeToParcel writes: id, code, status name, two optional ints, then the
 * creation date.
 */
package com.garvevik.mtools.payment.businesslayer.model

import android.os.Parcel
import android.os.Parcelable
import java.util.Date

data class Voucher(
  val id: String?,
  val code: String,
  val status: VoucherStatus,
  val discountPercentage: Int?,
  val usageLimit: Int?,
  val createdAt: Date?,
): Parcelable {
  constructor(parcel: Parcel) : this(
    parcel.readString(),
    parcel.readString()!!,
    VoucherStatus.valueOf(parcel.readString()!!),
    if (parcel.readInt() == 0) null else parcel.readInt(),
    if (parcel.readInt() == 0) null else parcel.readInt(),
    parcel.readSerializable() as Date?
  )

  override fun writeToParcel(out: Parcel, flags: Int) {
    out.writeString(id)
    out.writeString(code)
    out.writeString(status.name)
    if (discountPercentage == null) {
      out.writeInt(0)
    } else {
      out.writeInt(1)
      out.writeInt(discountPercentage)
    }
    if (usageLimit == null) {
      out.writeInt(0)
    } else {
      out.writeInt(1)
      out.writeInt(usageLimit)
    }
    // writeSerializable accepts null, which matches the nullable cast used when reading.
    out.writeSerializable(createdAt)
  }

  override fun describeContents(): Int {
    return 0
  }

  companion object CREATOR : Parcelable.Creator<Voucher> {
    override fun createFromParcel(parcel: Parcel): Voucher {
      return Voucher(parcel)
    }

    override fun newArray(size: Int): Array<Voucher?> {
      return arrayOfNulls(size)
    }
  }
}
