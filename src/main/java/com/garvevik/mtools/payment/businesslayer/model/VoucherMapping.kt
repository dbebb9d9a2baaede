/*
 * Maps data-layer voucher models to business-layer ones. toVoucherItem calls toVoucher for its
 * nested voucher, toVoucher calls toVoucherStatus, and ISO date strings are parsed with DateUtil.
 */
@file:JvmName("VoucherKt")

package com.garvevik.mtools.payment.businesslayer.model

import com.garvevik.mtools.core.utils.DateUtil
import com.garvevik.mtools.payment.datalayer.model.VoucherItemNm
import com.garvevik.mtools.payment.datalayer.model.VoucherNm
import com.garvevik.mtools.payment.datalayer.model.VoucherStatusNm

internal fun VoucherNm.toVoucher(): Voucher {
  return Voucher(
    id = id,
    code = code,
    status = status.toVoucherStatus(),
    discountPercentage = discountPercentage,
    usageLimit = usageLimit,
    createdAt = createdAt?.let {
      DateUtil.parseIso(it)
    }
  )
}

internal fun VoucherItemNm.toVoucherItem(): VoucherItem {
  return VoucherItem(
    id = id,
    addedAt = DateUtil.parseIso(addedAt),
    voucher = voucher.toVoucher(),
    remainingUses = remainingUses
  )
}

internal fun VoucherStatusNm?.toVoucherStatus(): VoucherStatus {
  // As an expression, this when must be exhaustive, so any new VoucherStatusNm constant needs a
  // branch. A null status becomes UNKNOWN.
  return when (this) {
    VoucherStatusNm.ACTIVE -> VoucherStatus.ACTIVE
    null -> VoucherStatus.UNKNOWN
  }
}
