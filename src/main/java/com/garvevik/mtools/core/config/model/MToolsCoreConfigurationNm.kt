/*
 * Holds raw configuration values in which many optional fields are nullable, to mark them as not
 * provided. The constructor is internal and every setter is private, so other code reads these
 * values but cannot create or change them through normal Kotlin calls. The hand-written equals,
 * hashCode and toString cover all twenty fields. They let instances act as values, and
 * toMToolsCoreConfiguration later turns the nulls into defaults.
 */
package com.garvevik.mtools.core.config.model

class MToolsCoreConfigurationNm
    internal constructor() {
    // This is lateinit, like the other four String and enum fields. Reading it before assignment
    // throws UninitializedPropertyAccessException, and equals, hashCode and toString read it too,
    // so they fail in that case.
    lateinit var baseUrl: String
        private set
    lateinit var environment: MToolsEnvironmentNm
        private set
    lateinit var appType: String
        private set
    lateinit var clientName: String
        private set
    lateinit var versionName: String
        private set
    // This flag is non-null with a default of false, unlike debuggable and guestModeEnabled, which
    // stay null when absent.
    var runtimeClientName: Boolean = false
        private set
    // A null value here becomes false during conversion.
    var debuggable: Boolean? = null
        private set
    var guestModeEnabled: Boolean? = null
        private set
    lateinit var mapsApiKey: String
        private set
    var mixpanelKey: String? = null
        private set
    var stripeKey: String? = null
        private set
    var appsflyerKey: String? = null
        private set
    var segmentWriteKey: String? = null
        private set
    var intercomCredentials: IntercomCredentialsNm? = null
        private set
    var googleTagManagerKey: String? = null
        private set
    // A null value here becomes true during conversion, the reverse of the other nullable flags.
    var requireAdults: Boolean? = null
        private set
    // A null value here is replaced by the device locale's language during conversion.
    var defaultLanguage: String? = null
        private set
    // A null value here becomes a one-element list holding the device locale's language.
    var supportedLanguages: List<String>? = null
        private set
    var optIns: List<OptInNm>? = null
        private set
    // This list may contain repeats, and conversion removes them.
    var experimentalFeatures: List<String>? = null
        private set

    // Lists compare by content and order, so [a, b] does not equal [b, a]. A null list also
    // differs from an empty list.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MToolsCoreConfigurationNm) return false
        if (baseUrl != other.baseUrl) return false
        if (environment != other.environment) return false
        if (appType != other.appType) return false
        if (clientName != other.clientName) return false
        if (versionName != other.versionName) return false
        if (runtimeClientName != other.runtimeClientName) return false
        if (debuggable != other.debuggable) return false
        if (guestModeEnabled != other.guestModeEnabled) return false
        if (mapsApiKey != other.mapsApiKey) return false
        if (mixpanelKey != other.mixpanelKey) return false
        if (stripeKey != other.stripeKey) return false
        if (appsflyerKey != other.appsflyerKey) return false
        if (segmentWriteKey != other.segmentWriteKey) return false
        if (intercomCredentials != other.intercomCredentials) return false
        if (googleTagManagerKey != other.googleTagManagerKey) return false
        if (requireAdults != other.requireAdults) return false
        if (defaultLanguage != other.defaultLanguage) return false
        if (supportedLanguages != other.supportedLanguages) return false
        if (optIns != other.optIns) return false
        if (experimentalFeatures != other.experimentalFeatures) return false
        return true
    }

    // Each field folds in with the multiplier 31, and a null contributes 0. Because every field
    // that equals compares feeds the hash, equal instances give equal hashes.
    override fun hashCode(): Int {
        var result = baseUrl.hashCode()
        result = 31 * result + environment.hashCode()
        result = 31 * result + appType.hashCode()
        result = 31 * result + clientName.hashCode()
        result = 31 * result + versionName.hashCode()
        // The primitive flag contributes 1 or 0
        result = 31 * result + (if (runtimeClientName) 1 else 0)
        result = 31 * result + (debuggable?.hashCode() ?: 0)
        result = 31 * result + (guestModeEnabled?.hashCode() ?: 0)
        result = 31 * result + mapsApiKey.hashCode()
        result = 31 * result + (mixpanelKey?.hashCode() ?: 0)
        result = 31 * result + (stripeKey?.hashCode() ?: 0)
        result = 31 * result + (appsflyerKey?.hashCode() ?: 0)
        result = 31 * result + (segmentWriteKey?.hashCode() ?: 0)
        result = 31 * result + (intercomCredentials?.hashCode() ?: 0)
        result = 31 * result + (googleTagManagerKey?.hashCode() ?: 0)
        result = 31 * result + (requireAdults?.hashCode() ?: 0)
        result = 31 * result + (defaultLanguage?.hashCode() ?: 0)
        result = 31 * result + (supportedLanguages?.hashCode() ?: 0)
        result = 31 * result + (optIns?.hashCode() ?: 0)
        result = 31 * result + (experimentalFeatures?.hashCode() ?: 0)
        return result
    }

    // The output prints every field, including the key values, in their stored form.
    override fun toString(): String =
        "MToolsCoreConfigurationNm(baseUrl=$baseUrl, environment=$environment, appType=$appType" +
            ", clientName=$clientName, versionName=$versionName, runtimeClientName=$runtimeClientName" +
            ", debuggable=$debuggable, guestModeEnabled=$guestModeEnabled, mapsApiKey=$mapsApiKey" +
            ", mixpanelKey=$mixpanelKey, stripeKey=$stripeKey, appsflyerKey=$appsflyerKey" +
            ", segmentWriteKey=$segmentWriteKey, intercomCredentials=$intercomCredentials" +
            ", googleTagManagerKey=$googleTagManagerKey, requireAdults=$requireAdults" +
            ", defaultLanguage=$defaultLanguage, supportedLanguages=$supportedLanguages" +
            ", optIns=$optIns, experimentalFeatures=$experimentalFeatures)"
}
