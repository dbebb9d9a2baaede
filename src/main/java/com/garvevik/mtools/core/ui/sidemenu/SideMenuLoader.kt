package com.garvevik.mtools.core.ui.sidemenu

import android.content.Context
import com.google.gson.FieldNamingPolicy
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.garvevik.mtools.core.ui.sidemenu.model.RootSideMenuItemsSm
import com.garvevik.mtools.core.ui.sidemenu.model.SideMenuItem
import com.garvevik.mtools.core.ui.sidemenu.model.toSideMenuItem
import java.io.InputStream
import java.io.InputStreamReader

internal object SideMenuLoader {

    /**
     * Built once, on the first load.
     */
    private val gson: Gson by lazy { createGson() }

    /**
     * Configure strategy for mapping between the name of fields of a JSON object and the names of Java fields.
     * By default, Gson adheres to CamelCase naming rules; this setting changes that.
     */
    private fun createGson() = GsonBuilder()
        .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
        .create()

    @JvmStatic
    fun loadSideMenuItems(inputStream: InputStream, context: Context): List<SideMenuItem> {
        // Keys are read as lower_case_with_underscores, so rootItems comes from a root_items key.
        // The stream is not closed here, so the caller must close it.
        val dataWithRoot = gson.fromJson(InputStreamReader(inputStream), RootSideMenuItemsSm::class.java)
        return dataWithRoot.rootItems.map { it.toSideMenuItem(context) }
    }
}
