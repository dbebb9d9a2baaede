/*
 * Describes an uploaded file by id, content type, filename and size.
 */
package com.garvevik.mtools.core.network.model

data class ImageUploadResponseNm(
    var id: String,
    var contentType: String,
    var filename: String,
    var size: Int
)
