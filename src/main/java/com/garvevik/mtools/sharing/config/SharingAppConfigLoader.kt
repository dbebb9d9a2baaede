/*
 * Builds the sharing app config by loading the sharing settings through ConfigLoader under a fixed
 * key and pairing them with an already loaded core configuration.
 */
package com.garvevik.mtools.sharing.config

import android.content.Context
import com.garvevik.mtools.core.config.ConfigLoader
import com.garvevik.mtools.core.config.model.MToolsCoreConfiguration
import com.garvevik.mtools.sharing.config.model.MToolsSharingAppConfig
import com.garvevik.mtools.sharing.config.model.MToolsSharingConfiguration
import com.garvevik.mtools.sharing.config.model.MToolsSharingConfigurationNm
import com.garvevik.mtools.sharing.config.model.toMToolsSharingConfiguration

object SharingAppConfigLoader {

    @JvmStatic
    fun loadAppConfig(context: Context, mToolsCoreConfig: MToolsCoreConfiguration): MToolsSharingAppConfig {
        // The loader decodes into the network model MToolsSharingConfigurationNm, which is then
        // mapped to the domain MToolsSharingConfiguration.
        val sharingMToolsConfiguration: MToolsSharingConfiguration = ConfigLoader.loadConfigFromMetadata(context, CONFIG_META_KEY, MToolsSharingConfigurationNm::class.java).toMToolsSharingConfiguration()
        return MToolsSharingAppConfig(
            sharingConfig = sharingMToolsConfiguration,
            coreConfig = mToolsCoreConfig
        )
    }

    private const val CONFIG_META_KEY = "com.garvevik.mtools.sharing_app.config"
}
