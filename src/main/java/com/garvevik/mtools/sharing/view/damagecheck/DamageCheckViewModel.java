/*
 * View model with no fields or behavior of its own beyond what BaseViewModel provides.
 */
package com.garvevik.mtools.sharing.view.damagecheck;

import com.garvevik.mtools.core.ui.architecture.BaseViewModel;

public final class DamageCheckViewModel extends BaseViewModel {
    public DamageCheckViewModel() {
    }
}
