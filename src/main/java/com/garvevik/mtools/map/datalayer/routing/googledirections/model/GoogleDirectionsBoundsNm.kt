/*
 * Gson maps the JSON "northeast" and "southwest" objects onto two location models that mark
 * opposite corners of a bounding box.
 */
package com.garvevik.mtools.map.datalayer.routing.googledirections.model

import com.google.gson.annotations.SerializedName

data class GoogleDirectionsBoundsNm(
    @SerializedName("northeast")
    val northeast: GoogleDirectionsLocationNm,
    @SerializedName("southwest")
    val southwest: GoogleDirectionsLocationNm
)
