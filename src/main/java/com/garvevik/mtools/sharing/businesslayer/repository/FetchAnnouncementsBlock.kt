/*
 * Suspend lambda that fetches announcements and drops any entry whose conversion yields null.
 */
package com.garvevik.mtools.sharing.businesslayer.repository

import com.garvevik.mtools.sharing.businesslayer.model.toAnnouncement

internal fun FetchAnnouncementsBlock(repository: SharingRepository) = suspend {
    repository.apiService.getAnnouncements().mapNotNull { it.toAnnouncement() }
}
