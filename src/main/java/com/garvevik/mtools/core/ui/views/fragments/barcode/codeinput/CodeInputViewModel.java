/*
 * A view model with no state or behavior of its own beyond BaseViewModel.
 */
package com.garvevik.mtools.core.ui.views.fragments.barcode.codeinput;

import com.garvevik.mtools.core.ui.architecture.BaseViewModel;

public final class CodeInputViewModel extends BaseViewModel {
}
