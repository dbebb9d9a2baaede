package com.garvevik.mtools.core.config

import android.content.Context
import android.content.pm.PackageManager
import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder
import java.io.InputStreamReader

/**
 * Class to handle any configuration logic
 */
object ConfigLoader {
    /**
     * Built once, on the first load, and reused afterwards.
     */
    private val gson by lazy { createGson() }

    /**
     * Maps snake_case JSON keys to camelCase fields, so base_url fills baseUrl.
     */
    private fun createGson() =
        GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create()

    /**
     * Loads configuration from a JSON file.
     * The path of this file is stored in the android manifest.
     * @param context - used to read the manifest metadata and the raw resources
     * @param configPathKey - string defining the resource path. Like res/raw/my_config.json
     * @param configFileClass - class the JSON content is read into
     */
    @JvmStatic
    fun <T> loadConfigFromMetadata(
        context: Context,
        configPathKey: String,
        configFileClass: Class<T>,
    ): T {
        val pm: PackageManager = context.packageManager
        val packageName = context.packageName
        val resources = context.resources

        val app = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA)
        val configFilePath = app.metaData?.getString(configPathKey)

        // If no config found throw an error
        checkNotNull(configFilePath) {
            "M-Tools configuration file not specified in the AndroidManifest, or not found in res/raw."
        }

        // Extract the filename
        val fileName = configFilePath.replace("res/raw/", "").replace(".json", "")
        // "res/raw/my_config.json" becomes "my_config"; an unknown name gives 0 and
        // openRawResource then throws Resources.NotFoundException.
        val resourceId = resources.getIdentifier(fileName, "raw", packageName)

        return gson.fromJson(
            InputStreamReader(resources.openRawResource(resourceId)),
            configFileClass
        )
    }
}
