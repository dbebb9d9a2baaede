/*
 * Wraps a Google MapView in a FrameLayout and draws markers, route polylines with their cap
 * markers, and GeoJSON layers on it. Each drawn item is kept in a map keyed by id, so later calls
 * can replace or remove it. After initialize binds a GeneralMapViewModel and asks for the map,
 * initializeMap creates the shared managers, applies MapSettings and starts observing the view
 * model's route results and errors. Route requests go to the view model and come back through
 * those observers, which zoom, draw or update the route and then tell the EventListener. Camera
 * moves are reported through an idle listener that drops repeats of the last known center, and the
 * host must forward its lifecycle through lifecycleDispatcher.
 */
package com.garvevik.mtools.map.ui.generalmap

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.view.ViewCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.JointType
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions
import com.google.maps.android.collections.CircleManager
import com.google.maps.android.collections.MarkerManager
import com.google.maps.android.collections.PolygonManager
import com.google.maps.android.collections.PolylineManager
import com.google.maps.android.data.geojson.GeoJsonLayer
import com.google.maps.android.data.geojson.GeoJsonPolygonStyle
import com.google.maps.android.ui.IconGenerator
import com.garvevik.mtools.core.ui.architecture.ScreenLifecycle
import com.garvevik.mtools.core.utils.colorFromRes
import com.garvevik.mtools.core.utils.LogUtils
import com.garvevik.mtools.core.utils.dimenFromRes
import com.garvevik.mtools.map.R
import com.garvevik.mtools.map.businesslayer.model.Address
import com.garvevik.mtools.map.businesslayer.model.Location
import com.garvevik.mtools.map.businesslayer.model.RouteSearchError
import com.garvevik.mtools.map.businesslayer.model.RouteSearchResult
import com.garvevik.mtools.map.businesslayer.model.formatAddress
import com.garvevik.mtools.map.businesslayer.model.toLatLng
import com.garvevik.mtools.map.businesslayer.model.toLocation
import com.garvevik.mtools.map.businesslayer.route.model.Route
import com.garvevik.mtools.map.other.animateCameraToBounds
import com.garvevik.mtools.map.other.animateCameraToPosition
import com.garvevik.mtools.map.ui.generalmap.model.AddressMarkerConfigUiM
import com.garvevik.mtools.map.ui.generalmap.model.CenterMode
import com.garvevik.mtools.map.ui.generalmap.model.EtaMarkerConfigUiM
import com.garvevik.mtools.map.ui.generalmap.model.IconMarkerConfigUiM
import com.garvevik.mtools.map.ui.generalmap.model.MToolsMapMarker
import com.garvevik.mtools.map.ui.generalmap.model.RouteDisplayConfig
import com.garvevik.mtools.map.ui.generalmap.model.RouteSettings
import com.garvevik.mtools.map.ui.generalmap.model.TextMarkerConfigUiM
import java.util.concurrent.TimeUnit
import org.json.JSONObject
import timber.log.Timber

/**
 * Callers must call initialize and wait for EventListener.onMapReady before using any method that
 * touches googleMap or the managers. Those are lateinit, and reading them earlier throws
 * UninitializedPropertyAccessException.
 */
@Suppress("MemberVisibilityCanBePrivate", "unused")
class GeneralMapView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(
    context,
    attrs,
    defStyleAttr
) {

    /**
     * Binds the view model and requests the map only once per view. A second call returns at the
     * guard, so its factory and mapConfig are ignored. mapConfig is stored here and read by
     * initializeMap when the map callback runs.
     */
    fun initialize(viewModelStoreOwner: ViewModelStoreOwner,  viewModelFactory: ViewModelProvider.Factory,  mapConfig: MapConfig) {
        if (viewModelBound) return
    this.viewModel = ViewModelProvider(viewModelStoreOwner, viewModelFactory)[GeneralMapViewModel::class.java]
        viewModelBound = true
        // The callback goes to onGoogleMapReady, which builds the managers and sets mapReady;
        // drawing calls depend on what it creates.
        mapView.getMapAsync { googleMap -> onGoogleMapReady(googleMap) }
        this.mapConfig = mapConfig
    }

    /**
     * Route polylines and GeoJSON layers share these managers, so both draw into the map through
     * the same instances.
     */
    private lateinit var polylineManager: PolylineManager
    private lateinit var polygonManager: PolygonManager

    companion object {
        private val TAG = LogUtils.getTag(GeneralMapView::class)
    }

    /**
     * Set together with viewModel, so the guard in initialize also keeps the view model from being
     * replaced.
     */
    private var viewModelBound = false
    private lateinit var mapConfig: MapConfig
    /**
     * Assigned only in initializeMap; the private setter lets callers read the map but not swap
     * it.
     */
    lateinit var googleMap: GoogleMap
        private set
    var mapReady = false
        private set
    var mapInstanceIdentifier: String? = null
        private set

    /**
     * Last camera center, in the "lat lng" text from formatLatLng. The idle listener reports only
     * centers that differ from it, and silent zooms store their end position here so their own
     * move is not reported.
     */
    private var knownCenter: String? = null

    private lateinit var viewModel: GeneralMapViewModel
    /**
     * Null until setEventListener is called, and while null every callback is dropped. onMapReady
     * is sent only once, from initializeMap, so a listener set after the map is ready never
     * receives it.
     */
    private var eventListener: EventListener? = null

    private lateinit var markerManager: MarkerManager
    private var circleManager: CircleManager? = null

    /**
     * Holds -1 only until init replaces it with 15% of the screen width in pixels.
     */
    private var defaultPaddingPixels: Int = -1

    private val layoutInflater: LayoutInflater = LayoutInflater.from(context)
    private val mapView: MapView

    init {
        // Inflated with attachToRoot true, so the layout becomes a child of this FrameLayout and
        // findViewById on the next line can find the MapView inside it.
        layoutInflater.inflate(R.layout.mmt_layout_general_map_view, this, true)

        mapView = findViewById(R.id.mmt_layout_general_map_view_map_view)

        val widthPixels = resources.displayMetrics.widthPixels
        // Example: a 1080 px wide screen gives (1080 * 0.15).toInt() = 162 px, which
        // resolveZoomPadding uses whenever -1 is passed.
        defaultPaddingPixels = (widthPixels * 0.15).toInt()

    }

    /**
     * The observers are registered again on each resume, which hands them the latest value once
     * more; only a value not handled before is handled.
     */
    private var handledRouteResult: RouteSearchResult? = null
    private var handledRouteError: RouteSearchError? = null

    /**
     * The check is by reference (!==), not equals. An equal but newly emitted result object is
     * handled again, while the same object replayed on re-registration is skipped.
     */
    private val routeResultObserver = Observer<RouteSearchResult> {
        if (it !== handledRouteResult) handleRouteResult(it)
        handledRouteResult = it
    }

    /**
     * Same identity check as for results, so a replayed error does not call onRouteFailed a second
     * time.
     */
    private val routeErrorObserver = Observer<RouteSearchError> {
        if (it !== handledRouteError) handleRouteError(it)
        handledRouteError = it
    }

    /**
     * The setter pushes the padding to the map only once googleMap is initialized. A value set
     * before that stays in the field, but initializeMap applies only the padding from the
     * listener's PaddingProvider.
     */
    var mapPadding = MapPadding()
        set(value) {
            field = value
            if (this::googleMap.isInitialized) {
                this.googleMap.setPadding(
                    value.left,
                    value.top,
                    value.right,
                    value.bottom,
                )
            }
        }

    /**
     * Padding in pixels for each side, handed straight to GoogleMap.setPadding; every side
     * defaults to zero.
     */
    data class MapPadding(
        val left: Int = 0,
        val top: Int = 0,
        val right: Int = 0,
        val bottom: Int = 0
    )

    private fun onGoogleMapReady(googleMap: GoogleMap) {
        initializeMap(googleMap)
    }

    /**
     * The managers are created first because applyMapSettings attaches the click listener to a
     * collection of markerManager. The observers are registered before the listener is notified,
     * so they already exist when onMapReady requests a route.
     */
    private fun initializeMap(googleMap: GoogleMap) {

        this.googleMap = googleMap
        this.markerManager = MarkerManager(googleMap)
        this.circleManager = CircleManager(googleMap)
        this.polygonManager = PolygonManager(googleMap)
        this.polylineManager = PolylineManager(googleMap)

        // Set before the observers are registered, so every later onResume re-registers them.
        mapReady = true

        applyMapSettings(mapConfig.mapSettings)
        registerViewModelObservers()
        notifyMapReady()

    }

    /**
     * observeForever is not tied to a lifecycle owner, so these observers stay active until
     * detachObservers removes them in onPause.
     */
    private fun registerViewModelObservers() {
        viewModel.searchResults.observeForever(routeResultObserver)
        viewModel.searchErrors.observeForever(routeErrorObserver)
    }

    private fun notifyMapReady() {
        eventListener?.onMapReady(this)
    }

    /**
     * The MissingPermission lint check is suppressed here. Enabling the location layer without
     * location permission makes the Maps SDK throw a SecurityException, so the caller must hold it
     * whenever displayUserLocation is true.
     */
    @SuppressLint("MissingPermission")
    private fun applyMapSettings(settings: MapSettings) {
        googleMap.isMyLocationEnabled = settings.displayUserLocation
        googleMap.uiSettings.apply {
            isMyLocationButtonEnabled = settings.isMyLocationButtonEnabled
            isCompassEnabled = settings.isCompassEnabled
            isRotateGesturesEnabled = settings.isRotateGesturesEnabled
            isTiltGesturesEnabled = settings.isTiltGesturesEnabled
            isZoomControlsEnabled = settings.isZoomControlsEnabled
            isZoomGesturesEnabled = settings.isZoomGesturesEnabled
            isScrollGesturesEnabled = settings.isScrollGesturesEnabled
        }

        // The listener sits on the shared collection that addMarkerToMap adds to, so every marker
        // drawn by this view reaches onMarkerClicked.
        getMarkerCollection(markerManager).setOnMarkerClickListener { marker ->
            onMarkerClicked(marker)
        }

        // Padding is asked from the listener only this once; later changes must go through
        // mapPadding.
        eventListener?.getMapPaddingProvider(this)?.let { mapPadding = it.getPadding() }

        // The camera-idle listener is attached here, so idle events are reported only from this
        // point on.
        resumeMapListeners()
    }

    /**
     * Returns the key of the first markerStores entry whose marker equals the clicked one. Route
     * cap markers are never stored in markerStores, so clicking them notifies no one. It returns
     * true in every case, which tells the Maps SDK the click was consumed, so its default
     * centering and info window do not happen.
     */
    private fun onMarkerClicked(marker: Marker): Boolean {

        Timber.tag(TAG).d("setOnMarkerClickListener called")

        val selectedMarker = markerStores
            .asSequence()
            .filter { it.value.marker == marker }
            .associate { it.key to it.value }
            .keys
            .firstOrNull()

        if (selectedMarker != null) {
            eventListener?.onMarkerClick(this, selectedMarker)
        }

        return true

    }


    /**
     * The host must forward each of its lifecycle calls here, because MapView only works when its
     * owner passes on onCreate, onStart, onResume, onPause, onStop, onDestroy, onSaveInstanceState
     * and onLowMemory.
     */
    val lifecycleDispatcher: ScreenLifecycle = object : ScreenLifecycle {
        override fun onCreate(savedInstanceState: Bundle?) {
        mapView.onCreate(savedInstanceState)
    }

        override fun onPause() {
    // Observers are removed before the MapView pauses, so results arriving while paused are not
    // drawn. On resume, LiveData hands over the latest value, and the identity check decides
    // whether that value is new.
    detachObservers()
        mapView.onPause()
    }

        override fun onStop() {
    mapView.onStop()
    }

        override fun onSaveState(outState: Bundle) {
    mapView.onSaveInstanceState(outState)
    }

        override fun onLowMemory() {
    mapView.onLowMemory()
    }

        override fun onResume() {
        mapView.onResume()
        // Observers are re-registered only after the map is ready. Before that, initializeMap
        // registers them itself, and drawing needs the managers it creates.
        if (mapReady) registerViewModelObservers()
    }

        override fun onStart() {
        mapView.onStart()
    }

        override fun onDestroy() {
        mapView.onDestroy()
    }
    }

    private fun detachObservers() {
        viewModel.searchResults.removeObserver(routeResultObserver)
        viewModel.searchErrors.removeObserver(routeErrorObserver)
    }

    /**
     * The camera move starts before the route is drawn or updated, and onRouteFound comes last.
     * Auto zoom passes no padding, so fitBounds uses the default of 15% of the screen width.
     */
    private fun handleRouteResult(routeResult: RouteSearchResult) {

        if (routeResult.routeSettings.autoZoomToRoute) {
            fitBounds(routeResult.route.wayPoints, true)
        }

        updateRoute(routeResult)

        eventListener?.onRouteFound(
            this,
            routeResult.routeSettings.identifier,
            routeResult.route
        )
    }

    /**
     * Errors only go to the listener; any route already drawn under that identifier stays on the
     * map.
     */
    private fun handleRouteError(error: RouteSearchError) {
        eventListener?.onRouteFailed(this, error.routeSettings, error.error)
    }

    /**
     * Only onMapReady must be overridden. The other callbacks do nothing by default, and
     * getMapPaddingProvider returns null, which leaves the padding unchanged.
     */
    abstract class EventListener {
        abstract fun onMapReady(mapView: GeneralMapView)

        open fun onMarkerClick(mapView: GeneralMapView, markerId: String) {}

        open fun onCameraIdle(mapView: GeneralMapView, latitude: Double, longitude: Double) {}

        open fun getMapPaddingProvider(mapView: GeneralMapView): PaddingProvider? = null

        open fun onRouteFound(
            mapView: GeneralMapView,
            routeIdentifier: String,
            route: Route
        ) {
        }

        open fun onRouteFailed(
            mapView: GeneralMapView,
            routeSettings: RouteSettings,
            e: Throwable?
        ) {
        }


    }

    /**
     * The parcel holds the eight MapSettings ints followed by the RouteDisplayConfig fields.
     * createFromParcel reads them in that same order, so the two writes must not be reordered.
     */
    data class MapConfig(
        val mapSettings: MapSettings = MapSettings(),
        val routeDisplayConfig: RouteDisplayConfig = RouteDisplayConfig()
    ) : Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            mapSettings.writeToParcel(parcel, flags)
            routeDisplayConfig.writeToParcel(parcel, flags)
        }

        companion object CREATOR : Parcelable.Creator<MapConfig> {
            override fun createFromParcel(parcel: Parcel): MapConfig {
                return MapConfig(
                    MapSettings.createFromParcel(parcel),
                    RouteDisplayConfig.CREATOR.createFromParcel(parcel)
                )
            }

            override fun newArray(size: Int): Array<MapConfig?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Every option defaults to enabled except the zoom controls.
     */
    data class MapSettings(
        val displayUserLocation: Boolean = true,
        val isMyLocationButtonEnabled: Boolean = true,
        val isCompassEnabled: Boolean = true,
        val isRotateGesturesEnabled: Boolean = true,
        val isTiltGesturesEnabled: Boolean = true,
        val isZoomControlsEnabled: Boolean = false,
        val isZoomGesturesEnabled: Boolean = true,
        val isScrollGesturesEnabled: Boolean = true
    ) : Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // Each Boolean is written as 1 or 0, in constructor order. createFromParcel reads the
            // ints back in that order and treats any nonzero value as true.
            parcel.writeInt(if (displayUserLocation) 1 else 0)
            parcel.writeInt(if (isMyLocationButtonEnabled) 1 else 0)
            parcel.writeInt(if (isCompassEnabled) 1 else 0)
            parcel.writeInt(if (isRotateGesturesEnabled) 1 else 0)
            parcel.writeInt(if (isTiltGesturesEnabled) 1 else 0)
            parcel.writeInt(if (isZoomControlsEnabled) 1 else 0)
            parcel.writeInt(if (isZoomGesturesEnabled) 1 else 0)
            parcel.writeInt(if (isScrollGesturesEnabled) 1 else 0)
        }

        companion object CREATOR : Parcelable.Creator<MapSettings> {
            override fun createFromParcel(parcel: Parcel): MapSettings {
                return MapSettings(
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<MapSettings?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Asked only once, in applyMapSettings, when the map becomes ready.
     */
    interface PaddingProvider {
        fun getPadding(): MapPadding
    }


    fun setEventListener(listener: EventListener) {
        eventListener = listener
    }

    /**
     * Returns at once; the route or error arrives later through routeResultObserver or
     * routeErrorObserver.
     */
    fun findAndDisplayRoute(routeSettings: RouteSettings) {
        Timber.tag(TAG).d("findAndDisplayRoute: $routeSettings")
        findRouteInternal(routeSettings)
    }

    /**
     * If the MapView is laid out with no pending layout, the camera moves now; otherwise the move
     * waits for the next layout change. With silent set, the idle listener is removed for the
     * move. When it finishes, the final center is stored in knownCenter and the listener is
     * reattached, so the idle event that follows sees an unchanged center and does not call
     * onCameraIdle.
     */
    fun zoomToLocation(location: Location, animated: Boolean = false, silent: Boolean = false) {

        Timber.tag(TAG).d("zoomToLocation, animated: $animated, silent: $silent")

        if (ViewCompat.isLaidOut(mapView) && !mapView.isLayoutRequested) {

            if (silent) {
                Timber.tag(TAG).d("zoomToLocation silent update silent liteners")
                silentMapListeners()
            }

            googleMap.animateCameraToPosition(
                location.toLatLng(),
                animated,
                onFinished = {
                    Timber.tag(TAG).d("zoomToLocation map move done")
                    if (silent) {
                        googleMap.stopAnimation()
                        val cameraPosition = googleMap.cameraPosition.target
                        // Example: a camera stopped at 59.9, 10.7 stores "59.9 10.7", which the
                        // idle listener then finds equal and skips.
                        knownCenter = formatLatLng(cameraPosition)
                        Timber.tag(TAG).d("zoomToLocation map move done silent update unsilent listeners")
                        resumeMapListeners()
                    }
                },
            )

        } else {
            // Runs at most once, at the next layout of the MapView, with the same silent handling
            // as the branch above.
            mapView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View?,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    // Removes itself first, so later layouts do not move the camera again.
                    v!!.removeOnLayoutChangeListener(this)
                    if (silent) {
                        Timber.tag(TAG).d("zoomToLocation silent update silent liteners")
                        silentMapListeners()
                    }
                    googleMap.animateCameraToPosition(
                        location.toLatLng(),
                        animated,
                        onFinished = {
                            Timber.tag(TAG).d("zoomToLocation map move done")
                            if (silent) {
                                googleMap.stopAnimation()
                                val cameraPosition = googleMap.cameraPosition.target
                                knownCenter = formatLatLng(cameraPosition)
                                Timber.tag(TAG).d("zoomToLocation map move done silent update unsilent listeners")
                                resumeMapListeners()
                            }
                        }
                    )
                }
            }
            )
        }

    }

    /**
     * With no idle listener set, camera moves are not reported at all until resumeMapListeners
     * runs.
     */
    private fun silentMapListeners() {
        Timber.tag(TAG).d("silentMapListeners")
    googleMap.setOnCameraIdleListener(null)
    }

    /**
     * Replaces any idle listener already set, so calling it twice still leaves a single listener.
     */
    private fun resumeMapListeners() {
        Timber.tag(TAG).d("resumeMapListeners")
        val idleListener = getCameraIdleListener()
    googleMap.setOnCameraIdleListener { idleListener() }
    }

    /**
     * Both doubles are written in full, so two centers are equal only when both coordinates match
     * exactly.
     */
    private fun formatLatLng(x: LatLng): String = "${x.latitude} ${x.longitude}"


    // -1 selects the default padding derived from the screen width
    fun resolveZoomPadding(zoomPadding: Int) =
        if (zoomPadding == -1) defaultPaddingPixels else zoomPadding

    /**
     * -1 picks the default padding; any other value is taken as pixels.
     */
    fun zoomToWayPoints(wayPoints: List<Location>, animated: Boolean = false, zoomPadding: Int = -1) {
        fitBounds(wayPoints, animated, resolveZoomPadding(zoomPadding))
    }

    /**
     * Does nothing for an unknown identifier; otherwise fits the waypoints stored at the last draw
     * or update of that route.
     */
    fun zoomToRoute(routeIdentifier: String, animated: Boolean = false) {
        val route = routeStores[routeIdentifier]?.routeDisplayStore
        if (route != null) {
            fitBounds(route.route.wayPoints, animated)
        }
    }

    /**
     * Style fields are applied only when non-null; the rest keep the library defaults. A layer
     * already stored under the same id is removed from the map before the new one is stored and
     * added, so each id shows at most one layer.
     */
    fun addGeoJsonLayer(geoJson: JSONObject, geoJsonLayerConfig: GeoJsonLayerConfig) {
        val layer = GeoJsonLayer(googleMap, geoJson, markerManager, polygonManager, polylineManager, null)
        val style: GeoJsonPolygonStyle = layer.defaultPolygonStyle
        with(geoJsonLayerConfig.geoJsonLayerDisplaySettings) {
            strokeColor?.let { style.setStrokeColor(it) }
            strokeWidthPixels ?.let { style.setStrokeWidth(it)}
            fillColor?.let { style.fillColor = it }
        }
        geoJsonLayers[geoJsonLayerConfig.id]?.geoJsonLayer?.removeLayerFromMap()
        geoJsonLayers[geoJsonLayerConfig.id] = GeoJsonLayerStore(
        id = geoJsonLayerConfig.id,
        type = geoJsonLayerConfig.type,
        displayConfig = geoJsonLayerConfig.geoJsonLayerDisplaySettings,
        geoJsonLayer = layer
        )
        layer.addLayerToMap()
    }

    /**
     * filter returns a new map, so removing entries from geoJsonLayers inside forEach does not
     * disturb the loop. layerType is non-null, so layers stored with a null type are never removed
     * here.
     */
    fun removeGeoJsonLayers(layerType: String) {
        geoJsonLayers.filter { it.value.type == layerType }.forEach {
            it.value.geoJsonLayer.removeLayerFromMap()
            geoJsonLayers.remove(it.value.id)
        }
    }

    /**
     * type is nullable and survives writeString/readString as null. id is read back with !!, and
     * the display settings follow in their own layout.
     */
    data class GeoJsonLayerConfig(
        val id: String,
        val type: String?,
        val geoJsonLayerDisplaySettings: GeoJsonLayerDisplaySettings
    ) : Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(id)
            parcel.writeString(type)
            geoJsonLayerDisplaySettings.writeToParcel(parcel, flags)
        }

        companion object CREATOR : Parcelable.Creator<GeoJsonLayerConfig> {
            override fun createFromParcel(parcel: Parcel): GeoJsonLayerConfig {
                return GeoJsonLayerConfig(
                    parcel.readString()!!,
                    parcel.readString(),
                    GeoJsonLayerDisplaySettings.createFromParcel(parcel)
                )
            }
            override fun newArray(size: Int): Array<GeoJsonLayerConfig?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Each nullable field is written as a presence flag followed by the value only when the flag
     * is 1, and it is read back in the same order.
     */
    data class GeoJsonLayerDisplaySettings(
        val strokeWidthPixels: Float? = null,
        val strokeColor: Int? = null,
        val fillColor: Int? = null,
    ) : Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // Example: (null, 5, null) is written as 0, 1, 5, 0, and reading it back gives null,
            // then 5, then null.
            strokeWidthPixels?.let {
                parcel.writeInt(1)
                parcel.writeFloat(it)
            } ?: parcel.writeInt(0)

            strokeColor?.let {
                parcel.writeInt(1)
                parcel.writeInt(it)
            } ?: parcel.writeInt(0)

            fillColor?.let {
                parcel.writeInt(1)
                parcel.writeInt(it)
            } ?: parcel.writeInt(0)
        }

        companion object CREATOR : Parcelable.Creator<GeoJsonLayerDisplaySettings> {
            override fun createFromParcel(parcel: Parcel): GeoJsonLayerDisplaySettings {
                return GeoJsonLayerDisplaySettings(
                    if (parcel.readInt() == 0) null else parcel.readFloat(),
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                )
            }
            override fun newArray(size: Int): Array<GeoJsonLayerDisplaySettings?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Returns the marker's id. Adding another marker with the same id removes the old one from the
     * map first.
     */
    fun addMapMarker(mToolsMapMarker: MToolsMapMarker): String {
        return addMarkerInternal(mToolsMapMarker)
    }

    /**
     * Removes only markers added through addMapMarker. Route caps and GeoJSON features stay on the
     * map.
     */
    fun clearMarkers() {
        markerStores.forEach { it.value.marker.remove() }
        markerStores.clear()
    }

    /**
     * Does nothing for an unknown identifier. Otherwise it removes the polyline and every cap
     * marker from the map, then drops the entry.
     */
    fun removeRoute(routeIdentifier: String) {

        routeStores[routeIdentifier]?.let {

            it.routeDisplayStore.routePolyline.remove()

            it.routeDisplayStore.startCap.marker.remove()
            it.routeDisplayStore.endCap.marker.remove()

            it.routeDisplayStore.wayPointsCaps.forEach { cap -> cap.marker.remove() }

            routeStores.remove(routeIdentifier)

        }

    }

    /**
     * Routes are keyed by routeSettings.identifier. A known identifier moves the objects already
     * drawn; an unknown one draws everything new.
     */
    private fun updateRoute(routeResult: RouteSearchResult) {

        val existingRoute = routeStores[routeResult.routeSettings.identifier]

        existingRoute?.let { updateExistingRoute(routeResult, it) } ?: drawNewRoute(routeResult)

    }

    /**
     * An empty route draws and stores nothing, which keeps first() and last() below safe; a later
     * result for the same identifier then draws fresh.
     */
    private fun drawNewRoute(routeResult: RouteSearchResult) {

        val latLngList = routeResult.route.wayPoints.map { it.toLatLng() }

        if (routeResult.route.wayPoints.isEmpty()) return

        // A per-route display config wins over the map-wide default from mapConfig.
        val routeDisplayConfig =
            routeResult.routeSettings.routeDisplayConfig ?: mapConfig.routeDisplayConfig

        // zIndex 10 puts the route above shapes at the default z of 0, and geodesic makes segments
        // follow great-circle lines. Color and width come from resources.
        val polyline = getPolylineCollection(polylineManager).addPolyline(
        PolylineOptions()
            .addAll(latLngList)
            .geodesic(true)
            .zIndex(10f)
            .jointType(JointType.ROUND)
            .color(colorFromRes(routeDisplayConfig.routeColor))
            .width(dimenFromRes(routeDisplayConfig.routeWidth).toFloat())
        )

        // Caps are placed at routeSettings.wayPoints, the requested stops, not at the points of
        // the returned route.
        val wayPointMarkers = createWayPointMarkers(
            routeSettings = routeResult.routeSettings,
            routeDisplayConfig = routeDisplayConfig
        )

        // The start cap is centered on the first route point.
        val startMarker = routeDisplayConfig.startCapConfig.let {
            MToolsMapMarker(
                location = latLngList.first().toLocation(),
                displayConfig = IconMarkerConfigUiM(
                    centerMode = CenterMode.CENTER_ON_LOCATION,
                    icon = it.icon,
                    iconTint = it.iconTint,
                )
            )
        }

        val startMarkerStore = MarkerStore(
            startMarker,
            addMarkerToMap(startMarker)
        )

        val endMarker = routeDisplayConfig.endCapConfig.let {
            MToolsMapMarker(
                location = latLngList.last().toLocation(),
                displayConfig = IconMarkerConfigUiM(
                    centerMode = CenterMode.CENTER_ON_LOCATION,
                    icon = it.icon,
                    iconTint = it.iconTint
                )
            )
        }

        val endMarkerStore = MarkerStore(
            endMarker,
            addMarkerToMap(endMarker)
        )

        val routeDisplayStore = RouteDisplayStore(
            routeResult.route,
            polyline,
            startMarkerStore,
            endMarkerStore,
            wayPointsCaps = wayPointMarkers
        )

        // Only reached when no entry existed for this identifier.
        routeStores[routeResult.routeSettings.identifier] = RouteData(
            routeResult.routeSettings,
        routeDisplayStore
        )

    }

    /**
     * The polyline and the start and end markers are kept and only moved, so they keep the style
     * from the first draw. An empty result leaves the old route as it was. Waypoint caps are
     * removed and rebuilt every time, using the display config of the stored settings.
     */
    private fun updateExistingRoute(
        routeResult: RouteSearchResult,
        existingRoute: RouteData
    ) {

        val latLngList = routeResult.route.wayPoints.map { it.toLatLng() }

        if (routeResult.route.wayPoints.isEmpty()) return

        val routeDisplayStore = existingRoute.routeDisplayStore

        routeDisplayStore.routePolyline.setPoints(latLngList)

        routeDisplayStore.startCap.marker.setPosition(latLngList.first())
        routeDisplayStore.endCap.marker.setPosition(latLngList.last())

        routeDisplayStore.wayPointsCaps.forEach { marker ->
            marker.marker.remove()
            markerStores.remove(marker.mToolsMapMarker.id)
        }

        val routeDisplayConfig = existingRoute.routeSettings.routeDisplayConfig ?: mapConfig.routeDisplayConfig

        val wayPointMarkers = createWayPointMarkers(
            routeSettings = routeResult.routeSettings,
            routeDisplayConfig = routeDisplayConfig
        )

        // New settings are stored only when they differ from the old ones. Both branches keep the
        // same polyline and start and end caps, with the new route and caps.
        if (existingRoute.routeSettings != routeResult.routeSettings) {
            routeStores[routeResult.routeSettings.identifier] = RouteData(
                routeResult.routeSettings,
            routeDisplayStore.copy(
                route = routeResult.route,
                wayPointsCaps = wayPointMarkers
            )
            )
        } else {
            routeStores[routeResult.routeSettings.identifier] = existingRoute.copy(
                routeDisplayStore = routeDisplayStore.copy(
                    route = routeResult.route,
                    wayPointsCaps = wayPointMarkers
                )
            )
        }


    }

    /**
     * One drawn route: the settings it was requested with, plus what it put on the map.
     */
    private data class RouteData(
        val routeSettings: RouteSettings,
        val routeDisplayStore: RouteDisplayStore
    )

    /**
     * Pairs the caller's marker description with the map marker drawn for it, so removal and click
     * lookups can go from either side.
     */
    private data class MarkerStore(
        val mToolsMapMarker: MToolsMapMarker,
        val marker: Marker
    )

    /**
     * Holds every map object of one route, so removeRoute and updateExistingRoute can reach each
     * of them.
     */
    private data class RouteDisplayStore(
        val route: Route,
        val routePolyline: Polyline,
        val startCap: MarkerStore,
        val endCap: MarkerStore,
        val wayPointsCaps: List<MarkerStore>
    )

    /**
     * Keyed by MToolsMapMarker.id; holds only markers added through addMapMarker.
     */
    private val markerStores = mutableMapOf<String, MarkerStore>()

    private data class GeoJsonLayerStore(
        val id: String,
        val type: String?,
        val displayConfig: GeoJsonLayerDisplaySettings,
        val geoJsonLayer: GeoJsonLayer
    )

    private val markerCache = mutableMapOf<String, Any?>()

    /**
     * Keyed by GeoJsonLayerConfig.id; addGeoJsonLayer replaces and removeGeoJsonLayers deletes
     * entries.
     */
    private val geoJsonLayers = mutableMapOf<String, GeoJsonLayerStore>()

    private val layerCache = mutableMapOf<String, Any?>()

    private fun addMarkerInternal(mToolsMapMarker: MToolsMapMarker): String {

        /**
         * The previous marker with this id is removed from the map, so each id has one map marker.
         */
        markerStores[mToolsMapMarker.id]?.marker?.remove()

        val marker = addMarkerToMap(mToolsMapMarker)

        val markerStore = MarkerStore(mToolsMapMarker, marker)

        markerStores[mToolsMapMarker.id] = markerStore

        return markerStore.mToolsMapMarker.id

    }

    private val routeStores = mutableMapOf<String, RouteData>()

    /**
     * Each cap is added to the map immediately; callers keep the list in RouteDisplayStore to
     * remove the caps later.
     */
    private fun createWayPointMarkers(
        routeSettings: RouteSettings,
        routeDisplayConfig: RouteDisplayConfig
    ): List<MarkerStore> = routeSettings.wayPoints.map { location ->

        val mToolsMapMarker = routeDisplayConfig.wayPointsCapConfig.let {
                MToolsMapMarker(
                location = location,
                displayConfig = IconMarkerConfigUiM(
                centerMode = CenterMode.CENTER_ON_LOCATION,
                icon = it.icon,
                iconTint = it.iconTint
                )
                )
                }

        MarkerStore(
            mToolsMapMarker,
            addMarkerToMap(mToolsMapMarker)
        )

        }

    /**
     * Uses the formatted address; a null or empty result falls back to the unknown-address string
     * resource.
     */
    private fun getAddressLabel(address: Address): String {

        val parts = address.formatAddress()

        val addressLabel =
            if (parts.isNullOrEmpty()) context.getString(R.string.mmt_general_map_unknown_address)
            else address.formatAddress() ?: throw IllegalArgumentException("MTools Throw if null. ")

        return addressLabel

    }

    /**
     * Markers always go into the shared collection, so they get the click listener set in
     * applyMapSettings.
     */
    private fun addMarkerToMap(mToolsMapMarker: MToolsMapMarker): Marker {

        val markerOption = buildMarkerOptions(mToolsMapMarker)

        return getMarkerCollection(markerManager).addMarker(
            markerOption
        )

    }

    /**
     * The icon is built for each marker; visibility and anchor come from its display config.
     */
    private fun buildMarkerOptions(mToolsMapMarker: MToolsMapMarker): MarkerOptions {

        val bitmap = createMarkerIcon(mToolsMapMarker)

        return createMarkerOptions(
            bitmap,
            location = mToolsMapMarker.location,
            isVisible = mToolsMapMarker.displayConfig.isVisible,
            centerMode = mToolsMapMarker.displayConfig.centerMode
        )

    }

    /**
     * Covers the four display config kinds, each producing a BitmapDescriptor. Icon configs draw a
     * drawable resource, and the others render text: an address label, an ETA in minutes, or plain
     * text.
     */
    private fun createMarkerIcon(marker: MToolsMapMarker) =
        when (val config = marker.displayConfig) {
            is IconMarkerConfigUiM -> {
                BitmapDescriptorFactory.fromBitmap(
                    createBitmapFromDrawableRes(context, config.icon, config.iconTint)
                )
            }
            is AddressMarkerConfigUiM -> {
                createTextMarkerIcon(
                    getAddressLabel(config.address)
                )
            }
            is EtaMarkerConfigUiM -> {
                createTextMarkerIcon(
                    formatEta(config.eta),
                )
            }
            is TextMarkerConfigUiM -> {
                createTextMarkerIcon(
                    config.text
                )
            }
        }

    /**
     * A new generator is made on every call, with the marker layout inflated as its content view.
     * makeIcon renders the text into that layout and returns a bitmap.
     */
    private fun createTextMarkerIcon(formattedText: String): BitmapDescriptor {

        val iconFactory = IconGenerator(context)
        iconFactory.setContentView(layoutInflater.inflate(R.layout.mmt_layout_general_map_marker, null))

        val bitmap = iconFactory.makeIcon(formattedText)
        return BitmapDescriptorFactory.fromBitmap(bitmap)
    }

    /**
     * Uses a fixed name: the first call creates the collection and later calls return the same
     * one, so every marker and the click listener share it.
     */
    private fun getMarkerCollection(s: MarkerManager): MarkerManager.Collection {
        return s.getCollection("::mtools::googlemap::markermanager::colection:133742")
            ?: s.newCollection("::mtools::googlemap::markermanager::colection:133742")
    }

    /**
     * Fixed name as well, so every route polyline lands in one collection of polylineManager.
     */
    private fun getPolylineCollection(s: PolylineManager): PolylineManager.Collection {
        return s.getCollection("::mtools::googlemap::polylinemanager::colection:911220")
            ?: s.newCollection("::mtools::googlemap::polylinemanager::colection:911220")
    }

    /**
     * Returns null when the drawable cannot be loaded. tintColor is a color resource resolved
     * through colorFromRes. The bitmap takes the drawable's intrinsic size, and the drawable is
     * drawn over all of it.
     */
    private fun createBitmapFromDrawableRes(
        context: Context,
        iconRes: Int,
        tintColor: Int?
    ): Bitmap? {



        val drawable: Drawable? = AppCompatResources.getDrawable(context, iconRes)

        drawable?.let {
            tintColor?.let { tint ->
                it.setTint(colorFromRes(tint))
            }
        }

        return drawable?.let {
            val bitmap = Bitmap.createBitmap(
                it.intrinsicWidth,
                drawable.intrinsicHeight,
                Bitmap.Config.ARGB_8888
            )
            val canvas = Canvas(bitmap)
            it.setBounds(0, 0, canvas.width, canvas.height)
            it.draw(canvas)
            bitmap
        }

    }

    /**
     * An empty list does nothing. Every point is included, so the bounds are the smallest box
     * covering them all, and -1 padding selects the default.
     */
    private fun fitBounds(wayPoints: List<Location>, animated: Boolean = false, zoomPadding: Int = -1) {

        if (wayPoints.isEmpty()) return

        val boundsBuilder = LatLngBounds.Builder()

        wayPoints.map { it.toLatLng() }.forEach { boundsBuilder.include(it) }

        // Before layout, the bounds are built and the camera moved only once the next layout
        // change arrives.
        if (ViewCompat.isLaidOut(mapView) && !mapView.isLayoutRequested) {

            val bounds = boundsBuilder.build()
            val paddingPx = resolveZoomPadding(zoomPadding)

            googleMap.animateCameraToBounds(bounds, animated, paddingPx)

        } else {

            mapView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {

                override fun onLayoutChange(
                    v: View?,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {

                    v!!.removeOnLayoutChangeListener(this)

                    val bounds = boundsBuilder.build()
                    val paddingPx = resolveZoomPadding(zoomPadding)

                    googleMap.animateCameraToBounds(bounds, animated, paddingPx)

                }

            }
            )
        }

    }

    /**
     * Example: with knownCenter "59.9 10.7", an idle event at the same spot is ignored; a pan to
     * 59.91, 10.7 is reported, and that center is stored.
     */
    private fun getCameraIdleListener(): () -> Unit = {

        Timber.tag(TAG).d("camera idle listener called")


        val cameraPosition = googleMap.cameraPosition.target
        val newCenter = formatLatLng(cameraPosition)

        if (newCenter != knownCenter) {

            Timber.tag(TAG).d("camera idle listener called newCenter != knownCenter: $newCenter, $knownCenter")

            knownCenter = newCenter

            eventListener?.onCameraIdle(this, cameraPosition.latitude, cameraPosition.longitude)

        } else {

            Timber.tag(TAG).d("camera idle listener ignore newCenter == knownCenter: $newCenter, $knownCenter")

        }

    }

    /**
     * CENTER_ON_LOCATION anchors the middle of the icon on the point. Otherwise the Maps SDK
     * default anchor at the bottom middle applies, so the icon's bottom edge sits on the point.
     */
    @Suppress("SameParameterValue")
    private fun createMarkerOptions(
        icon: BitmapDescriptor,
        location: Location,
        isVisible: Boolean,
        centerMode: CenterMode,
    ): MarkerOptions {
        return MarkerOptions()
            .position(location.toLatLng())
            .icon(icon)
            .visible(isVisible).apply {
                if (centerMode == CenterMode.CENTER_ON_LOCATION) {
                    this.anchor(0.5f, 0.5f)
                }
            }
    }

    /**
     * toMinutes truncates, so 119 s gives 1 and 59 s gives 0; the minutes are filled into the
     * string resource.
     */
    private fun formatEta(etaSeconds: Long): String {
        val etaMinutes = TimeUnit.SECONDS.toMinutes(etaSeconds)
        return context.getString(
            R.string.mmt_general_map_eta_in_minutes,
            etaMinutes
        )
    }

    /**
     * The view model runs the search; its result reaches this view through the LiveData observers.
     */
    private fun findRouteInternal(routeSettings: RouteSettings) {
        Timber.tag(TAG).d("findRouteInternal: $routeSettings")
        viewModel.findRoute(routeSettings)
    }


}
