/*
 * Holds a voucher record whose equals, hashCode and toString all cover the same six fields, so two
 * instances with matching values count as one in sets and map keys.
 */
package com.garvevik.mtools.payment.datalayer.model

class VoucherNm(
    val id: String?,
    val code: String,
    val status: VoucherStatusNm?,
    val discountPercentage: Int?,
    val usageLimit: Int?,
    val createdAt: String?
) {
    /**
     * Stops at the first differing field; a nullable field matches only when both sides are equal
     * or both are null.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is VoucherNm) return false

        if (id != other.id) return false
        if (code != other.code) return false
        if (status != other.status) return false
        if (discountPercentage != other.discountPercentage) return false
        if (usageLimit != other.usageLimit) return false
        if (createdAt != other.createdAt) return false

        return true
    }

    override fun hashCode(): Int {
        // Nulls add 0 to the 31-based fold, so objects that equals treats as equal always get the
        // same hash.
        var result = id?.hashCode() ?: 0
        result = 31 * result + code.hashCode()
        result = 31 * result + (status?.hashCode() ?: 0)
        result = 31 * result + (discountPercentage?.hashCode() ?: 0)
        result = 31 * result + (usageLimit?.hashCode() ?: 0)
        result = 31 * result + (createdAt?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "VoucherNm(id=$id, code=$code, status=$status, discountPercentage=$discountPercentage, usageLimit=$usageLimit, createdAt=$createdAt)"
    }
}
