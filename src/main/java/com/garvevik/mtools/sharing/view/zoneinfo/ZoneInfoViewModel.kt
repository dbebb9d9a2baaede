/*
 * Carries no state or logic; it gives the fragment a BaseViewModel class to return.
 */
package com.garvevik.mtools.sharing.view.zoneinfo

import com.garvevik.mtools.core.ui.architecture.BaseViewModel

class ZoneInfoViewModel: BaseViewModel() {

    companion object {
        private val TAG = ZoneInfoViewModel::class.java.simpleName
    }
}
