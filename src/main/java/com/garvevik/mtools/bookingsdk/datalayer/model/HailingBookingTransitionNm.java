/*
 * Lists the booking transition event names. There is no value field, so the snake_case string
 * comes only from @SerializedName during Gson conversion. name() and toString give the uppercase
 * constant, e.g. START_SEARCH rather than "start_search".
 */
package com.garvevik.mtools.bookingsdk.datalayer.model;

import com.google.gson.annotations.SerializedName;

public enum HailingBookingTransitionNm {
    @SerializedName("create")
    CREATE,
    @SerializedName("start_search")
    START_SEARCH,
    @SerializedName("requested_driver")
    REQUESTED_DRIVER,
    @SerializedName("accept")
    ACCEPT,
    @SerializedName("reject")
    REJECT,
    @SerializedName("complete_stops")
    COMPLETE_STOPS,
    @SerializedName("paid")
    PAID,
    @SerializedName("process_payment")
    PROCESS_PAYMENT,
    @SerializedName("ditch")
    DITCH,
    @SerializedName("reassign")
    REASSIGN,
    @SerializedName("cancel")
    CANCEL,
    @SerializedName("unclaim")
    UNCLAIM,
    @SerializedName("start")
    START,
    @SerializedName("claim")
    CLAIM,
    @SerializedName("dispatch")
    DISPATCH,
    @SerializedName("release")
    RELEASE,
    @SerializedName("schedule")
    SCHEDULE
}
