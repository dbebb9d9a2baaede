/*
 * Maps the network document validation error to its business counterpart, with one branch for each
 * enum value.
 */
package com.garvevik.mtools.sharing.businesslayer.model

import com.garvevik.mtools.sharing.data.network.model.DocumentValidationErrorNm

fun DocumentValidationErrorNm.toDocumentValidationError(): DocumentValidationError {
    return when(this) {
        DocumentValidationErrorNm.INVALID_DRIVER_LICENSE -> DocumentValidationError.INVALID_DRIVER_LICENSE
    }
}
