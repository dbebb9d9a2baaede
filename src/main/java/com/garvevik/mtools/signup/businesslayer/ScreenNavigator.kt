/*
 * Walks an ordered list of signup screens that load builds from account features, passing over
 * screens that are not onboarding or already completed. load must run first: it resets
 * currentIndex to -1 so the first advance scans from index 0. advance moves to the next pending
 * screen and returns it, peekNext returns that screen without moving, and moveTo jumps to a given
 * screen. Past the last screen USER_LOGGED_IN is returned.
 */
package com.garvevik.mtools.signup.businesslayer

import com.garvevik.mtools.signup.businesslayer.repository.model.AccountFeature

class ScreenNavigator {
    private var currentIndex = 0
    private val propertiesByScreen = LinkedHashMap<ScreenIdentifier, ScreenProperties>()

    // Index of the next onboarding screen that is not completed yet, or the map size if there is none.
    private fun findNextIndex(): Int {
        // The scan starts one past currentIndex; e.g. after load (-1) with two onboarding screens,
        // the first completed, index 0 is skipped and 1 returned.
        var loopCount = currentIndex
        while (true) {
            loopCount += 1
            if (loopCount >= propertiesByScreen.size) {
                break
            }

            val screenProperties = getPropertiesAt(loopCount)
            if (screenProperties.onboarding && !screenProperties.completed) {
                return loopCount
            }
        }
        return propertiesByScreen.size
    }

    private fun screenAt(index: Int): ScreenIdentifier = if (index >= propertiesByScreen.size) ScreenIdentifier.USER_LOGGED_IN else keyAt(
        propertiesByScreen,
        index
    )!!

    fun advance(): ScreenIdentifier {
        currentIndex = findNextIndex()
        return screenAt(currentIndex)
    }

    fun getPropertiesAt(index: Int): ScreenProperties =
        valueAt(propertiesByScreen, index) ?: DEFAULT_PROPERTIES

    fun getProperties(screenIdentifier: ScreenIdentifier): ScreenProperties =
        propertiesByScreen[screenIdentifier] ?: DEFAULT_PROPERTIES

    fun load(features: List<AccountFeature>) {
        currentIndex = -1
        propertiesByScreen.clear()
        for (feature in features) {
            propertiesByScreen[feature.screen] = ScreenProperties(
                feature.completed,
                feature.skippable,
                feature.onboarding,
                feature.editable,
                feature.attributes,
            )
        }
    }

    fun peekNext(): ScreenIdentifier {
        return screenAt(findNextIndex())
    }

    fun moveTo(identifier: ScreenIdentifier) {
        // An absent screen sets -1, so the next advance scans from the start.
        currentIndex = indexOfKey(propertiesByScreen, identifier)
    }
}
