package com.garvevik.mtools.core.network

import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test

class ErrorResponseInterceptorTest {
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)

    @After
    fun stop() = server.stop(0)

    @Test
    fun outdatedClientMaintenanceAndUnauthorizedReachTheHandlers() {
        server.createContext("/") { exchange ->
            exchange.sendResponseHeaders(exchange.requestURI.path.drop(1).toInt(), -1)
            exchange.close()
        }
        server.start()
        val calls = mutableListOf<String>()
        val interceptor = ErrorResponseInterceptor()
        interceptor.addErrorHandler(object : ErrorResponseInterceptor.ErrorHandler {
            override fun onUnauthorized() { calls.add("unauthorized") }
            override fun onServiceMaintenance() { calls.add("maintenance") }
            override fun onOutdatedClient() { calls.add("outdated") }
        })
        val client = OkHttpClient.Builder().addInterceptor(interceptor).build()

        for (code in listOf(410, 503, 401, 404, 200)) {
            client.newCall(Request.Builder().url("http://127.0.0.1:${server.address.port}/$code").build()).execute().close()
        }

        assertEquals(listOf("outdated", "maintenance", "unauthorized"), calls)
    }
}
