package com.garvevik.mtools.core.network

import com.garvevik.mtools.core.businesslayer.common.ClientNameHolder
import com.garvevik.mtools.core.di.coremodules.NetworkModule
import com.garvevik.mtools.core.session.AuthSessionManager
import com.garvevik.mtools.core.session.crypto.CryptoManager
import com.garvevik.mtools.core.session.crypto.storage.PreferencesStorage
import com.garvevik.mtools.core.session.model.AppCredentials
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.Collections
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class TokenAuthenticatorTest {
    private val context = RuntimeEnvironment.getApplication()
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    private val seen = Collections.synchronizedList(mutableListOf<String>())

    @After
    fun stop() = server.stop(0)

    @Test
    fun a401RefreshesTheTokenThroughRefreshTokenAndRetries() {
        server.createContext("/api/bookings") { exchange ->
            val auth = exchange.requestHeaders.getFirst("Authorization")
            seen.add("bookings $auth")
            val body = "[]".toByteArray()
            exchange.sendResponseHeaders(if (auth == "access-2") 200 else 401, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.createContext("/api/refresh_token") { exchange ->
            seen.add("refresh " + exchange.requestBody.readBytes().decodeToString())
            val body = """{"access_token":"access-2","expires_in":7200}""".toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
        val baseUrl = "http://127.0.0.1:${server.address.port}/api/"

        val headers = HeadersInterceptor.Builder().build()
        val session = AuthSessionManager(CryptoManager(context, PreferencesStorage(context)), headers)
        session.saveAppCredentials(AppCredentials("access-1", "refresh-1", 3600))
        val module = NetworkModule()
        val chuck = module.provideChuckInterceptor(context)
        val refreshClient = module.provideBasicOkHttpClient(module.provideClientHeaders(ClientNameHolder("tenant"), "1.0"), chuck, false)
        val authenticator = TokenAuthenticator(module.provideRetrofit(baseUrl, refreshClient, module.provideGson()), session)
        val client = module.provideOkHttpClientWithAuthenticator(headers, ErrorResponseInterceptor(), chuck, authenticator, false)

        val response = client.newCall(Request.Builder().url(baseUrl + "bookings").build()).execute()

        assertEquals(200, response.code)
        assertEquals("bookings access-1", seen[0])
        assertTrue(seen[1], seen[1].contains("\"refresh_token\":\"refresh-1\""))
        assertEquals("bookings access-2", seen[2])
        assertEquals("access-2", session.getAccessToken())
    }
}
