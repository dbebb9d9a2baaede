/*
 * A BaseViewModel subclass, not a fragment, with no members of its own.
 */
package com.garvevik.mtools.signup.screens.identifytenant.initialscreen;

import com.garvevik.mtools.core.ui.architecture.BaseViewModel;

public final class InitialScreenFragment extends BaseViewModel {

}
