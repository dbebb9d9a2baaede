/*
 * An empty BaseViewModel subclass; everything it does comes from BaseViewModel.
 */
package com.garvevik.mtools.signup.screens.documentverification.content;

import com.garvevik.mtools.core.ui.architecture.BaseViewModel;

public final class DocumentVerificationContentViewModel extends BaseViewModel {

}
