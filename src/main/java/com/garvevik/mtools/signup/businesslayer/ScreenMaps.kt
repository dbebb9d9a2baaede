/*
 * Index-based access to a LinkedHashMap, whose insertion order lets it act as an ordered list,
 * plus DEFAULT_PROPERTIES, the fallback when a lookup finds nothing.
 */
package com.garvevik.mtools.signup.businesslayer

import com.garvevik.mtools.signup.businesslayer.repository.model.AccountFeatureAttributes

/**
 * Positionally: completed, not skippable, not onboarding, editable, no attributes.
 */
val DEFAULT_PROPERTIES = ScreenProperties(
    true,
    false,
    false,
    true,
    AccountFeatureAttributes.NoAttributes
)

/**
 * Linear key scan; -1 if absent.
 */
private fun <K, V> findKeyIndex(
    linkedHashMap: LinkedHashMap<K, V>,
    key: K
) =
    if (linkedHashMap.size > 0) linkedHashMap.keys.indexOf(key) else -1

fun <K, V> indexOfKey(linkedHashMap: LinkedHashMap<K, V>,
                         key: K) = findKeyIndex(linkedHashMap, key)


private fun <K, V> keyAtIndex(linkedHashMap: LinkedHashMap<K, V>, index: Int) =
    if (linkedHashMap.size > 0) linkedHashMap.keys.elementAtOrNull(index) else null

fun <K,V> keyAt(linkedHashMap: LinkedHashMap<K, V>, index: Int) = keyAtIndex(linkedHashMap, index)

@Suppress("UNCHECKED_CAST")
private fun <K, V> valueAtIndex(linkedHashMap: LinkedHashMap<K, V>, index: Int) =
    linkedHashMap[keyAtIndex(linkedHashMap, index) as K]

fun <K, V> valueAt(linkedHashMap: LinkedHashMap<K, V>, index: Int) = valueAtIndex(linkedHashMap, index)
