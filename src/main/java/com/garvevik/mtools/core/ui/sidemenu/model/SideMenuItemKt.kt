/*
 * Turns the unresolved menu model, whose label and icon are resource names, into SideMenuItem
 * trees. Each name is looked up in the app package, and the children are converted recursively.
 */
package com.garvevik.mtools.core.ui.sidemenu.model

import android.content.Context

fun String.resolveDrawableId(context: Context): Int? {
    val drawableId = context.resources.getIdentifier(this, "drawable", context.packageName)
    // getIdentifier returns 0 when no resource of that name and kind exists, so 0 becomes null.
    return if (drawableId == 0) {
        null
    } else {
        drawableId
    }
}

fun String.resolveStringId(context: Context): Int? {
    val stringId = context.resources.getIdentifier(this, "string", context.packageName)
    return if (stringId == 0) {
        null
    } else {
        stringId
    }
}

fun SideMenuItemSm.toSideMenuItem(context: Context): SideMenuItem {
    val type = SideMenuItemType.fromIdentifier(identifier)
    val labelRes = label?.resolveStringId(context)
    val iconRes = icon?.resolveDrawableId(context)
    // A null children list becomes an empty list, so a SideMenuItem never has null children.
    return SideMenuItem(identifier, type, SideMenuItemDisplayData.createItem(type, labelRes, iconRes), children?.map { it.toSideMenuItem(context) } ?: listOf())
}
