/*
 * Adapts drawable state and end-icon settings between MToolsInputField and ActionEditText, and
 * offers a shortcut for observing text changes. The internal extensions only forward to private
 * helpers. Two of those helpers edit a MaterialShapeDrawable's state array and one reads it. The
 * other two translate each enum constant into the constant of the same name.
 */
package com.garvevik.mtools.core.ui.views

import com.google.android.material.shape.MaterialShapeDrawable
import com.garvevik.mtools.core.ui.views.listeners.TextChangeWatcher

internal fun MaterialShapeDrawable.isHovered(): Boolean {
    return this.hasHoveredState()
}

internal fun MaterialShapeDrawable.setEnabledState(enabled: Boolean) {
    this.applyEnabledState(enabled)
}

internal fun MaterialShapeDrawable.setHoveredState(hovered: Boolean) {
    this.applyHoveredState(hovered)
}

internal fun MToolsInputField.EndIconBehavior.toEditTextAction(): ActionEditText.ActionBehaviorMode {
    return this.mapEditTextAction()
}

internal fun MToolsInputField.EndIconDisplay.toEditTextVisibility(): ActionEditText.ActionDisplayMode {
    return this.mapEditTextVisibility()
}

private fun MaterialShapeDrawable.hasHoveredState(): Boolean {
    return getState().contains(android.R.attr.state_hovered)
}

/**
 * Replaces the whole state array with one entry, either the enabled attribute or its negation, so
 * any hovered entry set earlier is dropped.
 */
private fun MaterialShapeDrawable.applyEnabledState(enabled: Boolean) {
    setState(
        intArrayOf(
            if (enabled) android.R.attr.state_enabled else -android.R.attr.state_enabled
        )
    )
}

/**
 * Keeps the other state entries, removes the first hovered entry and appends it again only when
 * hovered. So [enabled] with true becomes [enabled, hovered], and repeating the call adds no
 * duplicate.
 */
private fun MaterialShapeDrawable.applyHoveredState(hovered: Boolean) {
    val states = state.toMutableList().apply {
        remove(android.R.attr.state_hovered)
        if (hovered) add(android.R.attr.state_hovered)
    }
    setState(states.toIntArray())
}

/**
 * Because the when is exhaustive, a new EndIconBehavior constant will not compile until it is
 * mapped here.
 */
private fun MToolsInputField.EndIconBehavior.mapEditTextAction(): ActionEditText.ActionBehaviorMode {
    return when (this) {
        MToolsInputField.EndIconBehavior.NONE -> ActionEditText.ActionBehaviorMode.NONE
        MToolsInputField.EndIconBehavior.CLEAR_TEXT -> ActionEditText.ActionBehaviorMode.CLEAR_TEXT
        MToolsInputField.EndIconBehavior.SHOW_PASSWORD -> ActionEditText.ActionBehaviorMode.SHOW_PASSWORD
    }
}

private fun MToolsInputField.EndIconDisplay.mapEditTextVisibility(): ActionEditText.ActionDisplayMode {
    return when (this) {
        MToolsInputField.EndIconDisplay.ALWAYS -> ActionEditText.ActionDisplayMode.ALWAYS
        MToolsInputField.EndIconDisplay.WHEN_NON_EMPTY -> ActionEditText.ActionDisplayMode.WHEN_NON_EMPTY
        MToolsInputField.EndIconDisplay.WHEN_EMPTY -> ActionEditText.ActionDisplayMode.WHEN_EMPTY
    }
}

/**
 * Only the first callback argument reaches action. Each call registers another watcher and returns
 * nothing to remove it by.
 */
fun MToolsInputField.observeText(action: (CharSequence?) -> Unit) {
    addTextChangedListener(TextChangeWatcher({ s, _, _, _ -> action(s) }))
}
