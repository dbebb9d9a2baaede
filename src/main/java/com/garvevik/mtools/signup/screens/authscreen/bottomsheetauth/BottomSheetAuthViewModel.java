/*
 * An empty BaseViewModel subclass; all of its behavior comes from BaseViewModel.
 */
package com.garvevik.mtools.signup.screens.authscreen.bottomsheetauth;

import com.garvevik.mtools.core.ui.architecture.BaseViewModel;

public final class BottomSheetAuthViewModel extends BaseViewModel {

}
