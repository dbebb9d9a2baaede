package com.garvevik.mtools.map.ui.generalmap

import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.garvevik.mtools.core.businesslayer.repository.model.Result
import com.garvevik.mtools.map.R
import com.garvevik.mtools.map.businesslayer.model.Location
import com.garvevik.mtools.map.businesslayer.route.RouteRepository
import com.garvevik.mtools.map.businesslayer.route.model.Route
import com.garvevik.mtools.map.businesslayer.route.model.RouteType
import com.garvevik.mtools.map.ui.generalmap.model.CenterMode
import com.garvevik.mtools.map.ui.generalmap.model.EtaMarkerConfigUiM
import com.garvevik.mtools.map.ui.generalmap.model.IconMarkerConfigUiM
import com.garvevik.mtools.map.ui.generalmap.model.MToolsMapMarker
import com.garvevik.mtools.map.ui.generalmap.model.RouteSettings
import com.google.android.gms.maps.model.LatLng
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class GeneralMapViewTest {
    private val path = listOf(Location(52.5, 13.4), Location(52.51, 13.41), Location(52.52, 13.42))

    private val routes = object : RouteRepository {
        override suspend fun calculateRoute(
            origin: Location, destination: Location, type: RouteType, wayPoints: List<Location>
        ): Result<Route> = Result.Success(Route(origin, destination, path, type, 1500L, 600L))
    }

    /** Shows a map view in an activity, ready; every route found is added to [foundRoutes]. */
    private fun showMap(foundRoutes: MutableList<String>): GeneralMapView {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val mapView = GeneralMapView(activity)
        activity.setContentView(mapView)
        mapView.setEventListener(object : GeneralMapView.EventListener() {
            override fun onMapReady(mapView: GeneralMapView) {}
            override fun onRouteFound(mapView: GeneralMapView, routeIdentifier: String, route: Route) {
                foundRoutes += routeIdentifier
            }
        })
        mapView.initialize(activity, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = GeneralMapViewModel(routes) as T
        }, GeneralMapView.MapConfig())
        shadowOf(Looper.getMainLooper()).idle()
        return mapView
    }

    @Test
    fun markersRouteAndZonesAreDrawnOnTheMapAndRemovedAgain() {
        val foundRoutes = mutableListOf<String>()
        val mapView = showMap(foundRoutes)

        mapView.addMapMarker(MToolsMapMarker("car", Location(52.5, 13.4), IconMarkerConfigUiM(icon = R.drawable.map_icon)))
        mapView.addMapMarker(MToolsMapMarker("eta", Location(52.52, 13.42), EtaMarkerConfigUiM(true, CenterMode.CENTER_ON_LOCATION, 600)))
        mapView.findAndDisplayRoute(
            RouteSettings(identifier = "walk", routeOrigin = path.first(), routeDestination = path.last(), autoZoomToRoute = true)
        )
        shadowOf(Looper.getMainLooper()).idle()

        val map = mapView.googleMap
        assertEquals(listOf("walk"), foundRoutes)
        assertEquals(path.map { LatLng(it.latitude, it.longitude) }, map.polylines.single().points)
        // the vehicle and ETA markers plus the route's start and end caps
        assertEquals(4, map.markers.size)
        // auto zoom centred the camera on the route
        assertEquals(52.51, map.cameraPosition.target.latitude, 1e-9)
        assertEquals(13.41, map.cameraPosition.target.longitude, 1e-9)

        val zone = JSONObject(
            """{"type":"FeatureCollection","features":[{"type":"Feature","properties":{},"geometry":{"type":"Polygon",
            "coordinates":[[[13.4,52.5],[13.42,52.5],[13.42,52.52],[13.4,52.5]]]}}]}"""
        )
        mapView.addGeoJsonLayer(zone, GeneralMapView.GeoJsonLayerConfig("zone", "zones",
            GeneralMapView.GeoJsonLayerDisplaySettings(fillColor = 0x3300FF00)))
        assertEquals(0x3300FF00, map.polygons.single().fillColor)
        mapView.removeGeoJsonLayers("zones")
        assertEquals(0, map.polygons.size)

        mapView.removeRoute("walk")
        mapView.clearMarkers()
        assertEquals(0, map.polylines.size)
        assertEquals(0, map.markers.size)
    }

    @Test
    fun aRouteSearchedAfterTheScreenWasPausedAndResumedIsDrawn() {
        val foundRoutes = mutableListOf<String>()
        val mapView = showMap(foundRoutes)

        mapView.lifecycleDispatcher.onPause()
        mapView.lifecycleDispatcher.onResume()
        mapView.findAndDisplayRoute(RouteSettings(identifier = "walk", routeOrigin = path.first(), routeDestination = path.last(), autoZoomToRoute = false))
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf("walk"), foundRoutes)
        assertEquals(path.map { LatLng(it.latitude, it.longitude) }, mapView.googleMap.polylines.single().points)

        mapView.lifecycleDispatcher.run { onPause(); onResume() } // the route found before is not handled again
        assertEquals(listOf("walk"), foundRoutes)
    }
}
