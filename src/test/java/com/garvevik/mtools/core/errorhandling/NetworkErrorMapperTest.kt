package com.garvevik.mtools.core.errorhandling

import com.garvevik.mtools.core.businesslayer.repository.model.Result
import com.garvevik.mtools.core.businesslayer.repository.safeCall
import com.garvevik.mtools.core.errorhandling.exceptions.MToolsNetworkException
import com.garvevik.mtools.core.errorhandling.model.business.MToolsServerErrorCode
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import retrofit2.HttpException
import retrofit2.Response

class NetworkErrorMapperTest {
    @Test
    fun anErrorBodyBecomesTheAppsNetworkException() = runBlocking {
        val body = """{"error_code":"validation_failed","description":"Email is taken","errors":{"email":["taken"]}}"""
            .toResponseBody("application/json".toMediaType())

        val result = safeCall<Unit> { throw HttpException(Response.error<Unit>(422, body)) }

        val exception = (result as Result.Error).exception as MToolsNetworkException
        assertEquals(422, exception.statusCode)
        assertEquals(MToolsServerErrorCode.VALIDATION_FAILED, exception.serverErrorCode)
        assertEquals("Email is taken", exception.description)
        assertEquals(mapOf("email" to listOf("taken")), exception.errors)
    }

    @Test
    fun aMissingResourceIsNotTakenForMaintenance() = runBlocking {
        val body = """{"error_code":"not_found"}""".toResponseBody("application/json".toMediaType())

        val result = safeCall<Unit> { throw HttpException(Response.error<Unit>(404, body)) }

        val exception = (result as Result.Error).exception as MToolsNetworkException
        assertEquals(404, exception.statusCode)
        assertTrue(exception.throwable.toString(), exception.throwable is HttpException)
    }
}
