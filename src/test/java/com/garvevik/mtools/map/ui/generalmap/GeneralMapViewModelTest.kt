package com.garvevik.mtools.map.ui.generalmap

import android.os.Looper
import com.garvevik.mtools.core.network.QueryParamConverterFactory
import com.garvevik.mtools.map.businesslayer.model.Location
import com.garvevik.mtools.map.businesslayer.route.model.RouteType
import com.garvevik.mtools.map.datalayer.MToolsMapModuleService
import com.garvevik.mtools.map.datalayer.routing.googledirections.GoogleDirectionsApiRouteProvider
import com.garvevik.mtools.map.ui.generalmap.model.RouteSettings
import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder
import okhttp3.HttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

@RunWith(RobolectricTestRunner::class)
class GeneralMapViewModelTest {
    // A Google Directions reply as the backend's maps/directions proxy hands it on; the overview
    // polyline encodes (38.5,-120.2) (40.7,-120.95) (43.252,-126.453).
    private val reply = """[{"bounds":{"northeast":{"lat":43.252,"lng":-120.2},"southwest":{"lat":38.5,"lng":-126.453}},
        "copyrights":"","summary":"","warnings":[],"waypoint_order":[0],
        "legs":[{"distance":{"text":"1.2 km","value":1234},"duration":{"text":"5 mins","value":300},
          "end_address":"","end_location":{"lat":40.7,"lng":-120.95},"start_address":"",
          "start_location":{"lat":38.5,"lng":-120.2},"steps":[],"via_waypoint":[]}],
        "overview_polyline":{"points":"_p~iF~ps|U_ulLnnqC_mqNvxq`@"}}]"""

    @Test
    fun routeQueryIsBuiltFromTheSettingsAndTheReplyBecomesTheFoundRoute() {
        var requested: HttpUrl? = null
        val client = OkHttpClient.Builder().addInterceptor { chain ->
            requested = chain.request().url
            Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(reply.toResponseBody("application/json".toMediaType())).build()
        }.build()
        val gson = GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create()
        val retrofit = Retrofit.Builder().baseUrl("http://127.0.0.1/api/").client(client)
            .addConverterFactory(QueryParamConverterFactory(gson))
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()
        val viewModel = GeneralMapViewModel(
            GoogleDirectionsApiRouteProvider(retrofit.create(MToolsMapModuleService::class.java), retrofit)
        )
        val settings = RouteSettings(
            identifier = "walk",
            routeOrigin = Location(38.5, -120.2),
            routeDestination = Location(43.252, -126.453),
            routeType = RouteType.WALKING,
            wayPoints = listOf(Location(40.7, -120.95)),
            autoZoomToRoute = false,
        )

        viewModel.findRoute(settings)
        val deadline = System.currentTimeMillis() + 10_000
        while (viewModel.searchResults.value == null && viewModel.searchErrors.value == null &&
            System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }

        assertNull(viewModel.searchErrors.value)
        val url = requested!!
        assertEquals("/api/maps/directions", url.encodedPath)
        assertEquals("38.5,-120.2", url.queryParameter("query[origin]"))
        assertEquals("43.252,-126.453", url.queryParameter("query[destination]"))
        assertEquals("en", url.queryParameter("query[language]"))
        assertEquals("walking", url.queryParameter("query[mode]"))
        assertEquals("40.7,-120.95", url.queryParameter("query[waypoints]"))
        val found = viewModel.searchResults.value!!
        assertEquals(settings, found.routeSettings)
        assertEquals(
            listOf(Location(38.5, -120.2), Location(40.7, -120.95), Location(43.252, -126.453)),
            found.route.wayPoints
        )
        assertEquals(300L, found.route.eta)
    }
}
