/*
 * Carries the outcome of a voucher check, a valid flag and an optional discount, with equality,
 * hashing and toString over both fields.
 */
package com.garvevik.mtools.payment.datalayer.model

class VoucherValidationStatusNm(
    val valid: Boolean,
    val discountPercentage: Int?
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is VoucherValidationStatusNm) return false

        if (valid != other.valid) return false
        if (discountPercentage != other.discountPercentage) return false

        return true
    }

    override fun hashCode(): Int {
        // The flag seeds the hash as 1 or 0; e.g. valid=true with discount 10 gives 31*1+10 = 41.
        var result = if (valid) 1 else 0
        result = 31 * result + (discountPercentage?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "VoucherValidationStatusNm(valid=$valid, discountPercentage=$discountPercentage)"
    }
}
