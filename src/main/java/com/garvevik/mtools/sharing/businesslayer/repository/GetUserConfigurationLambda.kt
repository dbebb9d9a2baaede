/*
 * Fetches the user configuration from the API service and converts the whole response straight
 * into a UserConfiguration.
 */
package com.garvevik.mtools.sharing.businesslayer.repository

import com.garvevik.mtools.sharing.businesslayer.model.UserConfiguration
import com.garvevik.mtools.sharing.businesslayer.model.toUserConfiguration

suspend fun SharingRepository.getUserConfiguration(): UserConfiguration {
    return apiService.getUserConfiguration().toUserConfiguration()
}
