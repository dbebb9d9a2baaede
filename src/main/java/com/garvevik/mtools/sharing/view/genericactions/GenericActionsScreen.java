package com.garvevik.mtools.sharing.view.genericactions;

import com.garvevik.mtools.core.ui.architecture.BaseViewModel;

/**
 * ViewModel for the generic actions view.
 */
public final class GenericActionsScreen extends BaseViewModel {
}
