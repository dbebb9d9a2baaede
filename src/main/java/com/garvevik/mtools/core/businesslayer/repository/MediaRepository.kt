/*
 * Compresses an image to JPEG and uploads it as a multipart form part through MediaService.
 * compressAndUploadImage runs on the IO dispatcher and wraps both steps in safeCall, so a
 * compression or upload failure comes back as Result.Error instead of being thrown. uploadImage on
 * its own does not catch, so its callers get the exception.
 */
package com.garvevik.mtools.core.businesslayer.repository

import android.graphics.Bitmap
import com.garvevik.mtools.core.businesslayer.repository.model.ImageUploadResponse
import com.garvevik.mtools.core.businesslayer.repository.model.Result
import com.garvevik.mtools.core.businesslayer.repository.model.toImageUploadResponse
import com.garvevik.mtools.core.network.CompressorContextProvider
import com.garvevik.mtools.core.network.model.ImageUploadResponseNm
import com.garvevik.mtools.core.network.services.MediaService
import com.garvevik.mtools.core.utils.ResourceUtils
import id.zelory.compressor.constraint.format
import id.zelory.compressor.constraint.quality
import id.zelory.compressor.constraint.size
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

class MediaRepository(
    private val compressorFactory: CompressorContextProvider,
    private val mediaService: MediaService,
) {
    suspend fun compressAndUploadImage(file: File): Result<Pair<File, ImageUploadResponse>> =
        withContext(Dispatchers.IO) {
            safeCall {
                // Constraints ask for JPEG at quality 95 with a size target of 1,572,864 bytes
                // (1,024 × 1,536), using the provider's compressor and context.
                val compressed = compressorFactory.compressor.compress(compressorFactory.context, file) {
                    quality(QUALITY)
                    format(Bitmap.CompressFormat.JPEG)
                    size(IMAGE_SIZE_CAP.toLong())
                }
                val response = uploadImage(compressed)
                // Pairs the compressed file, not the input file, with the mapped response.
                compressed to response.toImageUploadResponse()
            }
        }

    companion object {
        private const val QUALITY = 95
        private const val IMAGE_SIZE_CAP = 1_024 * 1_536 // 1.5 MB
    }

    suspend fun uploadImage(file: File): ImageUploadResponseNm {
        val mimeType = ResourceUtils.getMimeType(file)
        val mime = if (mimeType.isNullOrEmpty()) "image/*" else mimeType
        val requestBody = file.asRequestBody(mime.toMediaTypeOrNull())

        // Sends the file under the form field upload[file], with the local file name as its
        // filename.
        val part = MultipartBody.Part.createFormData(
            "upload[file]",
            file.name,
            requestBody
        )

        return mediaService.uploadPhoto(part)
    }
}
