/*
 * Lists the events that move a stop between states. Gson serializes each through its
 * @SerializedName string, and getValue returns the same string, e.g. UPLOAD_PROOF_IMAGES gives
 * "upload_proof_images".
 */
package com.garvevik.mtools.bookingsdk.datalayer.model;

import com.google.gson.annotations.SerializedName;

public enum HailingBookingStopTransitionNm {
    @SerializedName("start")
    START("start"),
    @SerializedName("arrive")
    ARRIVE("arrive"),
    @SerializedName("complete")
    COMPLETE("complete"),
    @SerializedName("reschedule")
    RESCHEDULE("reschedule"),
    @SerializedName("upload_proof_images")
    UPLOAD_PROOF_IMAGES("upload_proof_images");
    private final String value;
    HailingBookingStopTransitionNm(String s) {value = s;}
    public final String getValue() {return this.value;}
}
