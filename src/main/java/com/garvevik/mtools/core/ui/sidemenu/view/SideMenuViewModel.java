/*
 * Empty final ViewModel with no state or behavior of its own.
 */
package com.garvevik.mtools.core.ui.sidemenu.view;

import androidx.lifecycle.ViewModel;

public final class SideMenuViewModel extends ViewModel {

}
