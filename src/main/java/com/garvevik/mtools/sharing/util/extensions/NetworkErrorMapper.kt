package com.garvevik.mtools.sharing.util.extensions

import com.garvevik.mtools.core.errorhandling.exceptions.AbstractMToolsNetworkException
import com.garvevik.mtools.core.errorhandling.exceptions.MToolsNetworkException
import com.garvevik.mtools.core.errorhandling.model.business.MToolsServerErrorCode
import com.garvevik.mtools.sharing.businesslayer.model.DocumentValidationError
import com.garvevik.mtools.sharing.businesslayer.model.toDocumentValidationError
import com.garvevik.mtools.sharing.data.network.model.DocumentValidationErrorNm
import com.garvevik.mtools.sharing.view.bookingcheck.model.VehicleCheckType
import com.garvevik.mtools.sharing.view.bookingcheck.model.VehicleCheckTypeNm
import com.garvevik.mtools.sharing.view.bookingcheck.model.toVehicleCheckType

/** Key of the server error body's "errors" map that lists the failed vehicle checks. */
private const val VEHICLE_CHECKS_ERROR_KEY = "vehicle_checks"

/** Key of the server error body's "errors" map that lists the document validation errors. */
private const val DOCUMENTS_ERROR_KEY = "documents"

object NetworkErrorMapper {
    /**
     * The failed vehicle checks a server error lists; null when the error is no network error or
     * lists none. Unknown check names are dropped.
     */
    @JvmStatic
    fun getVehicleCheckTypes(error: Throwable?): List<VehicleCheckType>? =
        (error as? MToolsNetworkException)?.errors?.get(VEHICLE_CHECKS_ERROR_KEY)
            ?.mapNotNull { VehicleCheckTypeNm.fromValue(it)?.toVehicleCheckType() }
}

/**
 * The document validation errors the server lists; null when it lists none. Unknown values are
 * dropped.
 */
fun MToolsNetworkException.getDocumentValidationErrors(): List<DocumentValidationError>? =
    errors?.get(DOCUMENTS_ERROR_KEY)?.mapNotNull { DocumentValidationErrorNm.fromValue(it)?.toDocumentValidationError() }

/**
 * True when the server refused the request with the validation_failed error code.
 */
fun Throwable.isValidationFailure(): Boolean =
    (this as? AbstractMToolsNetworkException)?.serverErrorCode == MToolsServerErrorCode.VALIDATION_FAILED
