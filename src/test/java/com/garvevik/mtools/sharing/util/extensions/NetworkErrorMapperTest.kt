package com.garvevik.mtools.sharing.util.extensions

import com.garvevik.mtools.core.errorhandling.exceptions.MToolsNetworkException
import com.garvevik.mtools.core.errorhandling.model.business.MToolsServerErrorCode
import com.garvevik.mtools.sharing.businesslayer.model.DocumentValidationError
import com.garvevik.mtools.sharing.view.bookingcheck.model.VehicleCheckType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class NetworkErrorMapperTest {
    private fun serverError(code: MToolsServerErrorCode, errors: Map<String, List<String>>?) =
        MToolsNetworkException(statusCode = 422, serverErrorCode = code, errors = errors)

    @Test
    fun failedVehicleChecksMapToTheScreensTypesAndOtherErrorsToNull() {
        val error = serverError(
            MToolsServerErrorCode.VALIDATION_FAILED,
            mapOf("vehicle_checks" to listOf("location_failed", "door_failed", "new_check"))
        )

        assertEquals(
            listOf(VehicleCheckType.VEHICLE_OUTSIDE_OF_SERVICE_AREA, VehicleCheckType.DOOR_FAILED),
            NetworkErrorMapper.getVehicleCheckTypes(error)
        )
        assertNull(NetworkErrorMapper.getVehicleCheckTypes(serverError(MToolsServerErrorCode.VALIDATION_FAILED, mapOf("email" to listOf("taken")))))
        assertNull(NetworkErrorMapper.getVehicleCheckTypes(IllegalStateException()))
    }

    @Test
    fun documentErrorsAndValidationFailureAreReadFromTheServerError() {
        val error = serverError(MToolsServerErrorCode.VALIDATION_FAILED, mapOf("documents" to listOf("invalid_driver_license")))

        assertEquals(listOf(DocumentValidationError.INVALID_DRIVER_LICENSE), error.getDocumentValidationErrors())
        assertTrue(error.isValidationFailure())
        assertNull(serverError(MToolsServerErrorCode.FORBIDDEN, null).getDocumentValidationErrors())
        assertFalse(serverError(MToolsServerErrorCode.FORBIDDEN, null).isValidationFailure())
        assertFalse(RuntimeException().isValidationFailure())
    }
}
