package com.garvevik.mtools.payment.businesslayer.model

import com.garvevik.mtools.payment.datalayer.model.VoucherListResponseNm
import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class VoucherMappingTest {
    private val gson = GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create()

    @Test
    fun userVouchersMapFromTheBackendListWithUnknownStatusAsUnknown() {
        val json = """{"vouchers":[
            {"id":"cv1","added_at":"2026-12-01T10:00:00Z","remaining_uses":2,
             "voucher":{"id":"v1","code":"WELCOME","status":"active","discount_percentage":15,"created_at":"2026-11-30T08:00:00Z"}},
            {"id":"cv2","added_at":"2026-12-02T10:00:00Z","remaining_uses":0,
             "voucher":{"code":"OLD","status":"expired"}}]}"""

        val items = gson.fromJson(json, VoucherListResponseNm::class.java).vouchers.map { it.toVoucherItem() }

        assertEquals(listOf("cv1", "cv2"), items.map { it.id })
        assertEquals(java.time.Instant.parse("2026-12-01T10:00:00Z").toEpochMilli(), items[0].addedAt.time)
        assertEquals(2, items[0].remainingUses)
        assertEquals("WELCOME", items[0].voucher.code)
        assertEquals(VoucherStatus.ACTIVE, items[0].voucher.status)
        assertEquals(15, items[0].voucher.discountPercentage)
        assertEquals(VoucherStatus.UNKNOWN, items[1].voucher.status)
        assertNull(items[1].voucher.createdAt)
    }
}
