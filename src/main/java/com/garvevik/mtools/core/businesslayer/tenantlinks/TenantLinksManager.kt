/*
 * Keeps a tenant's localized help-centre, terms and privacy URL maps in memory, backed by JSON
 * stored in the APP_DATA preferences. The stored JSON is parsed lazily on the first getAllLinks or
 * getLink call. saveLinks writes both the field and the store. clearLinks wipes both, so the next
 * read reloads.
 */
package com.garvevik.mtools.core.businesslayer.tenantlinks

import com.garvevik.mtools.core.businesslayer.cache.DataCache
import com.garvevik.mtools.core.businesslayer.tenantlinks.model.TenantLinks
import com.garvevik.mtools.core.businesslayer.tenantlinks.model.TenantLinksNm
import com.garvevik.mtools.core.businesslayer.tenantlinks.model.toTenantLinks
import com.garvevik.mtools.core.businesslayer.tenantlinks.model.toTenantLinksNm
import com.garvevik.mtools.core.utils.objectId
import timber.log.Timber
import java.util.Locale

class TenantLinksManager(private val persistentCache: DataCache) {
    companion object {
        private val TAG: String = TenantLinksManager::class.java.simpleName
        private const val PREF_TENANT_LINKS_KEY = "mTools:tenantLinks::cachekey"
    }

    /**
     * Set once loading has been attempted, even if nothing was stored or parsing failed, so the
     * store is read at most once until clearLinks resets it.
     */
    private var linksLoaded: Boolean = false
    private var links: TenantLinks? = null

    private fun loadLinks() {
        if (linksLoaded) {
            return
        }
        val serializedLinks =
            persistentCache.getPrefs(DataCache.DataScope.APP_DATA)
                .getString(PREF_TENANT_LINKS_KEY, null)
        val cacheObject: TenantLinksNm? = if (serializedLinks != null) {
            // Malformed JSON yields null instead of an exception, which leaves links null.
            runCatching {
                persistentCache.serializingGson.fromJson(serializedLinks, TenantLinksNm::class.java)
            }.getOrNull()
        } else {
            null
        }
        links = cacheObject?.toTenantLinks()
        linksLoaded = true
        Timber.tag(TAG).d("Init instance ${objectId(this)}")
    }

    fun clearLinks() {
        Timber.tag(TAG).d("Clear links ${objectId(this)}")
        persistentCache.remove(PREF_TENANT_LINKS_KEY, DataCache.DataScope.APP_DATA)
        links = null
        linksLoaded = false
    }

    fun getAllLinks(): TenantLinks? {
        Timber.tag(TAG).d("getAllLinks ${objectId(this)} - hasLinks: ${hasLinks()}")
        loadLinks()
        return links
    }

    fun getLink(tenantLink: TenantLinkType, locale: Locale): String {
        Timber.tag(TAG).d("getLink ${objectId(this)} - $tenantLink, locale: $locale")
        loadLinks()
        val links = when (tenantLink) {
            TenantLinkType.FAQ -> this.links?.helpCenterUrl
            TenantLinkType.TERMS_AND_CONDITIONS -> this.links?.legalTermsUrl
            TenantLinkType.PRIVACY_POLICY -> this.links?.legalPrivacyUrl
        }
        // Looks up the entry by lowercase language code; for example, a Locale with language "nb"
        // reads the "nb" entry. A missing map or a missing language returns an empty string.
        return links?.get(locale.language.lowercase()) ?: ""
    }

    /**
     * Checks the persisted key directly, without loading the store or consulting the in-memory
     * field.
     */
    fun hasLinks(): Boolean {
        return persistentCache.hasKey(PREF_TENANT_LINKS_KEY, DataCache.DataScope.APP_DATA)
    }

    fun saveLinks(links: TenantLinks) {
        Timber.tag(TAG).d("Save links ${objectId(this)}")
        linksLoaded = true
        this.links = links
        persistentCache.saveData(
            PREF_TENANT_LINKS_KEY,
            links.toTenantLinksNm(),
            DataCache.DataScope.APP_DATA
        )
    }
}
