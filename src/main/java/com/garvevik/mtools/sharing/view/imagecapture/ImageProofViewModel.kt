/*
 * Uploads a proof image for a booking and reports the outcome through three LiveData streams. The
 * file is first compressed and uploaded through the media repository. The second value of that
 * result is attached to the booking through the sharing repository. The first value and the
 * updated booking are then posted as a one-shot result. Any failure along the way is posted as a
 * one-shot error instead, and the uploading flag is raised before the work and lowered after it.
 */
package com.garvevik.mtools.sharing.view.imagecapture

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.garvevik.mtools.core.ConsumableValue
import com.garvevik.mtools.core.businesslayer.repository.MediaRepository
import com.garvevik.mtools.core.businesslayer.repository.model.getOrThrow
import com.garvevik.mtools.core.ui.architecture.BaseViewModel
import com.garvevik.mtools.sharing.businesslayer.repository.SharingRepository
import kotlinx.coroutines.launch
import java.io.File

class ImageProofViewModel(private val sharingRepository: SharingRepository,
                          private val mediaRepository: MediaRepository) : BaseViewModel() {
    val uploadResultLiveData: LiveData<ConsumableValue<ImageCaptureFragment.ImageUploadResult>>
    get() = uploadResultData

    private val uploadResultData = MutableLiveData<ConsumableValue<ImageCaptureFragment.ImageUploadResult>>()

    val errorLiveData: LiveData<ConsumableValue<Throwable>>
    get() = errorData

    private val errorData = MutableLiveData<ConsumableValue<Throwable>>()

    val uploadingLiveData: LiveData<Boolean>
    get() = uploadingData

    private val uploadingData = MutableLiveData<Boolean>()

    fun uploadImage(bookingId: String, file: File) {
        viewModelScope.launch {
            uploadingData.postValue(true)
            try {
                // Each getOrThrow turns a failed repository result into an exception, so a failure
                // in either step skips the result post and lands in the catch below.
                mediaRepository.compressAndUploadImage(file).getOrThrow().let {
                    sharingRepository.attachProofImages(bookingId, it.second).getOrThrow().let { updatedBooking ->
                        uploadResultData.postValue(ConsumableValue(ImageCaptureFragment.ImageUploadResult(it.first, updatedBooking)))
                    }
                }
            } catch (error: Throwable) {
                errorData.postValue(ConsumableValue(error))
            }

            // This runs after both the success and the caught-failure paths, so the uploading flag
            // goes back to false either way.
            uploadingData.postValue(false)
        }
    }
}
