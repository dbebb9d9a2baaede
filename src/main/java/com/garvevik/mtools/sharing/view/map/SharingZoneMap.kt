/*
 * Redraws the sharing zones on a GeneralMapView once an update has finished loading, adding one
 * GeoJSON layer per zone with its lowercased name, a resource-defined stroke width, and stroke and
 * fill taken from the zone's color string. While an update is still loading, the map keeps its
 * current layers.
 */
package com.garvevik.mtools.sharing.view.map

import android.graphics.Color
import androidx.core.graphics.ColorUtils
import com.garvevik.mtools.map.ui.generalmap.GeneralMapView
import com.garvevik.mtools.sharing.SharingResourceIds
import com.garvevik.mtools.sharing.businesslayer.model.ZonesDataUpdate
import java.util.Locale

fun GeneralMapView.showZones(zonesDataUpdate: ZonesDataUpdate) {
    if (zonesDataUpdate.isLoading.not()) {
        // Clearing the group first stops zones from earlier updates from piling up, so the remove
        // and add calls must use the same group string; an empty zone list leaves no zone layers.
        this.removeGeoJsonLayers("M-Tools::Sharing::GeoJson::Layer::Zone")

        zonesDataUpdate.zonesData.forEach {
            this.addGeoJsonLayer(
                it.geoJson,
                GeneralMapView.GeoJsonLayerConfig(
                    it.zoneInfo.name.lowercase(Locale.getDefault()),
                    "M-Tools::Sharing::GeoJson::Layer::Zone",
                    GeneralMapView.GeoJsonLayerDisplaySettings(
                        strokeWidthPixels = this.resources.getDimensionPixelSize(SharingResourceIds.zoneLineWidth).toFloat(),
                        strokeColor = Color.parseColor(it.zoneInfo.color),
                        // zone fill uses the stroke color at an alpha of 46 (about 18%)
                        fillColor = ColorUtils.setAlphaComponent(Color.parseColor(it.zoneInfo.color), 46)
                    )
                )
            )
        }
    }
}
