/*
 * Lists the resource kinds a socket message can refer to, decoded by Gson from snake_case strings.
 * A string not listed here has no matching constant.
 */
package com.garvevik.mtools.bookingsdk.datalayer.model;

import com.google.gson.annotations.SerializedName;

public enum SocketsEventResourceTypeNm {
    @SerializedName("driver_request")
    DRIVER_REQUEST,
    @SerializedName("hailing_booking_payment")
    HAILING_BOOKING_PAYMENT,
    @SerializedName("hailing_booking_stop")
    HAILING_BOOKING_STOP,
    @SerializedName("hailing_booking")
    HAILING_BOOKING,
    @SerializedName("sharing_booking_payment")
    SHARING_BOOKING_PAYMENT,
    @SerializedName("user_document_verification")
    USER_DOCUMENT_VERIFICATION
}
