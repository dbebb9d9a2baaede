/*
 * Keeps the map's zone overlay and the zones button in step with one zone update. The map always
 * receives the data. While loading, the button's icon is cleared and a spinner shows in its place.
 */
package com.garvevik.mtools.sharing.view.zoneinfo

import android.widget.ImageButton
import androidx.core.content.res.ResourcesCompat
import com.garvevik.mtools.core.ui.views.MToolsCircularLoadingIndicator
import com.garvevik.mtools.map.ui.generalmap.GeneralMapView
import com.garvevik.mtools.sharing.DrawableRes
import com.garvevik.mtools.sharing.businesslayer.model.ZonesDataUpdate
import com.garvevik.mtools.sharing.view.map.showZones

fun updateZonesView(
    updatedZones: ZonesDataUpdate,
    mapView: GeneralMapView,
    zonesFab: ImageButton,
    zonesLoadingIndicator: MToolsCircularLoadingIndicator
) {
    mapView.showZones(updatedZones)
    if (updatedZones.isLoading) {
        zonesFab.setImageDrawable(null)
        zonesLoadingIndicator.show()
    } else {
        // Once loading ends, the spinner is hidden and the zones icon is restored.
        zonesLoadingIndicator.hide()
        zonesFab.setImageDrawable(
            ResourcesCompat.getDrawable(
                zonesFab.resources,
                DrawableRes.zonesIcon,
                null
            )
        )
    }
}
