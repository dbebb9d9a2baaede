/*
 * Maps only the voucher status string active; Gson turns any other string into null.
 */
package com.garvevik.mtools.payment.datalayer.model;

import com.google.gson.annotations.SerializedName;

public enum VoucherStatusNm {
    @SerializedName("active") ACTIVE
}
