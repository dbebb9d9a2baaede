/*
 * Builds InfoDialogFragment configs: createMessageDialog fixes the buttons to next and cancel,
 * while createDialog accepts any button ids, null included. The $default variants fill in omitted
 * arguments, chosen by mask bits, before calling through.
 */
package com.garvevik.mtools.core.ui.views.dialogs;

import com.garvevik.mtools.core.CoreResourceIds;

/**
 * Every dialog built here uses CoreResourceIds.defaultTitle as its title, no message, and the given
 * text as its identifier.
 */
public final class DialogFactory {
  public static final InfoDialogFragment.MToolsInfoDialogConfig createMessageDialog(String infoText, boolean cancelable) {
    return createDialog(CoreResourceIds.nextButton, CoreResourceIds.cancelButton, infoText, cancelable);
  }

  public static final InfoDialogFragment.MToolsInfoDialogConfig createDialog(Integer positiveBtnRes, Integer negativeBtnRes, String infoText, boolean cancelable) {
    return new InfoDialogFragment.MToolsInfoDialogConfig(infoText, cancelable, CoreResourceIds.defaultTitle, null, positiveBtnRes, negativeBtnRes);
  }

  /**
   * Bit 1 sets infoText to null and bit 2 sets cancelable to true; for example, mask 3 yields
   * createMessageDialog(null, true).
   */
  public static InfoDialogFragment.MToolsInfoDialogConfig createMessageDialog$default(String infoText, boolean cancelable, int mask, Object marker) {
      if ((mask & 1) != 0) {
         infoText = null;
      }

      if ((mask & 2) != 0) {
         cancelable = true;
      }

      return createMessageDialog(infoText, cancelable);
   }

  /**
   * Bits 1, 2, 4 and 8 default the two button ids and infoText to null and cancelable to true;
   * mask 15 gives null button ids, null text and cancelable true.
   */
  public static InfoDialogFragment.MToolsInfoDialogConfig createDialog$default(Integer positiveBtnRes, Integer negativeBtnRes, String infoText, boolean cancelable, int mask, Object marker) {
      if ((mask & 1) != 0) {
         positiveBtnRes = null;
      }

      if ((mask & 2) != 0) {
         negativeBtnRes = null;
      }

      if ((mask & 4) != 0) {
         infoText = null;
      }

      if ((mask & 8) != 0) {
         cancelable = true;
      }

      return createDialog(positiveBtnRes, negativeBtnRes, infoText, cancelable);
   }
}
