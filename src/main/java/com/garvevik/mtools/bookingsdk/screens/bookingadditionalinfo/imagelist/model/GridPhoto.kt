/*
 * Holds one photo in an image grid: its URI, an upload state of uploaded, loading or failed, and
 * optional upload response metadata. Equality and hashing cover all three fields, so two photos
 * match only when URI, state and metadata all agree.
 */
package com.garvevik.mtools.bookingsdk.screens.bookingadditionalinfo.imagelist.model

import android.net.Uri

import com.garvevik.mtools.core.businesslayer.repository.model.ImageUploadResponse

class GridPhoto {

    enum class GridPhotoState {
        UPLOADED, LOADING, FAILED
    }

    /**
     * Both lateinit fields must be set before equals, hashCode or toString runs, or an
     * UninitializedPropertyAccessException is thrown.
     */
    lateinit var uri: Uri
    lateinit var state: GridPhotoState
    var metaData: ImageUploadResponse? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GridPhoto) return false

        if (uri != other.uri) return false
        if (state != other.state) return false
        if (metaData != other.metaData) return false

        return true
    }

    override fun hashCode(): Int {
        var result = uri.hashCode()
        result = 31 * result + state.hashCode()
        // Null metadata adds 0 to the hash.
        result = 31 * result + (metaData?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "GridPhoto(uri=$uri, state=$state, metaData=$metaData)"
    }

}
