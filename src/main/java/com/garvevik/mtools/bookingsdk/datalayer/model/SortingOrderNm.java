/*
 * Gives ascending or descending sort order, serialized as "asc" or "desc".
 */
package com.garvevik.mtools.bookingsdk.datalayer.model;

import com.google.gson.annotations.SerializedName;

public enum SortingOrderNm {
    @SerializedName("asc")
    asc,
    @SerializedName("desc")
    desc
}
