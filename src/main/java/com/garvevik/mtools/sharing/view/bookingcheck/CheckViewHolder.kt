/*
 * Binds one CheckItem to a row. A passed check gets a white background and a failed one gets the
 * check_failed_background color. The check type picks both the title string and the icon, through
 * two parallel mappings that must stay in step.
 */
package com.garvevik.mtools.sharing.view.bookingcheck

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.garvevik.mtools.sharing.DrawableRes
import com.garvevik.mtools.sharing.SharingColors
import com.garvevik.mtools.sharing.SharingResources
import com.garvevik.mtools.sharing.SharingViewIds
import com.garvevik.mtools.sharing.view.bookingcheck.model.CheckItem
import com.garvevik.mtools.sharing.view.bookingcheck.model.VehicleCheckType

class CheckViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    private val imageView: ImageView = itemView.findViewById(SharingViewIds.check_image)
    private val titleView: TextView = itemView.findViewById(SharingViewIds.check_title)

    /**
     * This when has no else branch, so a new VehicleCheckType constant will not compile until it
     * has an icon here and a title in bind.
     */
    private fun getIconRes(type: VehicleCheckType): Int {
        return when (type) {
            VehicleCheckType.VEHICLE_OUTSIDE_OF_SERVICE_AREA -> DrawableRes.ic_outside_service_area
            VehicleCheckType.RETURN_HELMET -> DrawableRes.ic_return_helmet
            VehicleCheckType.DOOR_FAILED -> DrawableRes.ic_door_failed
            VehicleCheckType.KEYFOB_FAILED -> DrawableRes.ic_keyfob_failed
        }
    }

    fun bind(item: CheckItem) {
        // Both branches set the background on every bind, so a recycled row never keeps the failed
        // color from an earlier item.
        itemView.setBackgroundColor(
            if (item.isValid) {
                Color.WHITE
            } else {
                ContextCompat.getColor(itemView.context, SharingColors.check_failed_background)
            }
        )

        titleView.setText(
            when (item.vehicleCheckType) {
                VehicleCheckType.VEHICLE_OUTSIDE_OF_SERVICE_AREA -> SharingResources.check_title_outside_service_area
                VehicleCheckType.RETURN_HELMET -> SharingResources.check_title_return_helmet
                VehicleCheckType.DOOR_FAILED -> SharingResources.check_title_door_failed
                VehicleCheckType.KEYFOB_FAILED -> SharingResources.check_title_keyfob_failed
            }
        )

        imageView.setImageResource(getIconRes(item.vehicleCheckType))
    }

}
