package com.garvevik.mtools.core.ui.views.dialogs

import androidx.annotation.StringRes
import com.garvevik.mtools.core.CoreResourceIds
import com.garvevik.mtools.core.R

/**
 * An info dialog with the given title and message and one confirm button.
 */
fun createDialog(
    @StringRes title: Int,
    @StringRes message: Int,
    cancelable: Boolean = true,
): InfoDialogFragment.MToolsInfoDialogConfig =
    InfoDialogFragment.MToolsInfoDialogConfig(null, cancelable, title, message, R.string.positive_button_text, null)

/**
 * The info dialog for an error the screen has no own message for.
 */
fun createMessageDialog(cancelable: Boolean = true): InfoDialogFragment.MToolsInfoDialogConfig =
    createDialog(CoreResourceIds.somethingWentWrongHeader, CoreResourceIds.somethingWentWrongMessage, cancelable)
