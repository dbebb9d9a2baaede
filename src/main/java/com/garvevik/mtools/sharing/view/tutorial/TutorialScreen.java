package com.garvevik.mtools.sharing.view.tutorial;

import com.garvevik.mtools.core.ui.architecture.BaseViewModel;

/**
 * View model for the tutorial screen.
 */
public final class TutorialScreen extends BaseViewModel {
}
