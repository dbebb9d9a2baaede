/*
 * Builds a suspend lambda that, when invoked, attaches a single uploaded image as proof to the
 * given booking and converts the returned booking to the domain model.
 */
package com.garvevik.mtools.sharing.businesslayer.repository

import com.garvevik.mtools.core.businesslayer.repository.model.ImageUploadResponse
import com.garvevik.mtools.core.network.model.ImageProofRequestNm
import com.garvevik.mtools.sharing.businesslayer.model.toSharingBooking

internal fun AttachProofImagesBlock(
    repository: SharingRepository,
    bookingId: String,
    response: ImageUploadResponse,
) = suspend {
    repository.apiService
        .attachProofImages(bookingId, ImageProofRequestNm(listOf(response.id), null))
        .booking
        .toSharingBooking()
}
