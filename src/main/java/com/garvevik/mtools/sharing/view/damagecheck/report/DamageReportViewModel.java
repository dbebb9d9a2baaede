/*
 * View model that adds no fields or behavior of its own to what BaseViewModel already provides.
 */
package com.garvevik.mtools.sharing.view.damagecheck.report;

import com.garvevik.mtools.core.ui.architecture.BaseViewModel;

public final class DamageReportViewModel extends BaseViewModel {
    public DamageReportViewModel() {
    }
}
