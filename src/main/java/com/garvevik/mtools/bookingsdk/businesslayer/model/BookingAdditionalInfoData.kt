/*
 * Carries free-text booking details and a map from each photo Uri to its upload response, and
 * flattens both into an Android Parcel. writeToParcel writes the text, then the map size, then key
 * and value pairs. CREATOR reads them back in exactly that order, so a new field must go in the
 * same position on both sides.
 */
package com.garvevik.mtools.bookingsdk.businesslayer.model

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import com.garvevik.mtools.core.businesslayer.repository.model.ImageUploadResponse

data class BookingAdditionalInfoData(
        val textDetails: String = "",
        val uploadedPhotos: Map<Uri, ImageUploadResponse> = emptyMap()
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.apply {
            //Text
            writeString(textDetails)

            //Images
            writeInt(uploadedPhotos.size)
            // Each entry is written key first, then value; two photos give the int 2 followed by
            // Uri, response, Uri, response.
            uploadedPhotos.forEach {
                writeParcelable(it.key, flags)
                writeParcelable(it.value, flags)
            }
        }
    }

    companion object CREATOR : Parcelable.Creator<BookingAdditionalInfoData> {
        override fun createFromParcel(parcel: Parcel): BookingAdditionalInfoData? {

            return BookingAdditionalInfoData(
                    textDetails = parcel.readString(),
                    uploadedPhotos = mutableMapOf<Uri, ImageUploadResponse>().apply {
                        // The size prefix says how many pairs to read; a size of 0 gives an empty
                        // map.
                        val size = parcel.readInt()
                        repeat(size) {
                            put(
                                    key = parcel.readParcelable<Uri>(BookingAdditionalInfoData::class.java.classLoader),
                                    value = parcel.readParcelable<ImageUploadResponse>(BookingAdditionalInfoData::class.java.classLoader)
                            )
                        }
                    }
            )
        }

        override fun newArray(size: Int): Array<BookingAdditionalInfoData?> {
            return arrayOfNulls(size)
        }
    }
}
