/*
 * Copies the network image upload model field by field, unchanged, into ImageUploadResponse.
 */
package com.garvevik.mtools.core.businesslayer.repository.model

import com.garvevik.mtools.core.network.model.ImageUploadResponseNm

fun ImageUploadResponseNm.toImageUploadResponse(): ImageUploadResponse =
    ImageUploadResponse(id, contentType, filename, size)
