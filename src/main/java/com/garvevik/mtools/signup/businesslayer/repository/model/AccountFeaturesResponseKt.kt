/*
 * Converts network account-feature models into business-layer AccountFeature objects, keeping only
 * features whose name maps to a known screen. For each kept feature, its attribute list becomes a
 * screen-specific attributes object, with each field looked up by a fixed key. Each attribute's
 * presence becomes REQUIRED or OPTIONAL. isRequired and isPresent then read a possibly missing
 * attribute, so callers can check a field without testing it for null first.
 */
package com.garvevik.mtools.signup.businesslayer.repository.model

import com.garvevik.mtools.signup.businesslayer.ScreenIdentifier
import com.garvevik.mtools.signup.datalayer.model.AccountFeatureAttributeNm
import com.garvevik.mtools.signup.datalayer.model.AccountFeatureAttributePresenceNm
import com.garvevik.mtools.signup.datalayer.model.AccountFeatureNm
import timber.log.Timber

fun Collection<AccountFeatureAttributeNm>?.toAccountFeatureAttributes(
    screen: ScreenIdentifier
) =
    if (isNullOrEmpty()) {
        AccountFeatureAttributes.NoAttributes
    } else {
        // Looks up the attribute with the given key, or null if absent
        val get = { key: String -> firstOrNull { it.key == key }?.toAccountFeatureAttribute() }

        // Keys not in the list leave their field null. If a key appears more than once,
        // firstOrNull keeps the first match.
        when (screen) {
            ScreenIdentifier.PROFILE ->
                AccountFeatureAttributes.ProfileDetailsAttributes(
                    firstName = get("first_name"),
                    lastName = get("last_name"),
                    phoneNumber = get("phone_number"),
                    birthDay = get("birthday")
                )
                        ScreenIdentifier.INVOICE ->
                AccountFeatureAttributes.InvoiceAttributes(
                    firstName = get("first_name"),
                    lastName = get("last_name"),
                    street = get("street"),
                    number = get("number"),
                    zipCode = get("zip_code"),
                    city = get("city"),
                    countryCode = get("country_code"),
                    companyName = get("company_name"),
                    additionalLine = get("additional_line"),
                    cifNumber = get("cif_number"),
                    vatNumber = get("vat_number")
                )
            else -> AccountFeatureAttributes.NoAttributes
        }
    }

/**
 * Returns null when ScreenIdentifier.fromValue does not map name to a screen, so callers must
 * filter or handle null results.
 */
fun AccountFeatureNm.toAccountFeature(): AccountFeature? {
    // The raw feature name picks the screen, and that screen decides which attribute layout is
    // built below.
    val screenIdentifier = ScreenIdentifier.fromValue(name)
    return if (screenIdentifier != null) {
        AccountFeature(
            screen = screenIdentifier,
            completed = completed,
            skippable = skippable,
            onboarding = onboarding,
            editable = editable,
            attributes = attributes.toAccountFeatureAttributes(screenIdentifier)
        )
    } else {
        Timber.d("Unknown screen detected $name")
        null
    }
}

/**
 * A missing attribute counts as not required, so a field the server never sent is treated as
 * optional.
 */
val AccountFeatureAttribute?.isRequired: Boolean
    get() = this?.presence == AccountFeatureAttributePresence.REQUIRED

val AccountFeatureAttribute?.isPresent: Boolean
    get() = this != null

fun AccountFeatureAttributePresenceNm?.toAccountFeatureAttributePresence() =
    when (this) {
        // Null and every value other than REQUIRED fall back to OPTIONAL.
        AccountFeatureAttributePresenceNm.REQUIRED -> AccountFeatureAttributePresence.REQUIRED
        else -> AccountFeatureAttributePresence.OPTIONAL
    }

fun AccountFeatureAttributeNm.toAccountFeatureAttribute() =
    AccountFeatureAttribute(
        key = key,
        type = type,
        presence = presence.toAccountFeatureAttributePresence()
    )
