package com.garvevik.mtools.core.ui.sidemenu

import com.garvevik.mtools.core.R
import com.garvevik.mtools.core.ui.sidemenu.model.SideMenuItemType
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SideMenuLoaderTest {
    @Test
    fun loadsTheStandardMenuFromItsRawJson() {
        val context = RuntimeEnvironment.getApplication()
        val items = context.resources.openRawResource(R.raw.mmt_sidemenu_standard).use {
            SideMenuLoader.loadSideMenuItems(it, context)
        }

        assertEquals(SideMenuItemType.HOME_SCREEN, items.first().type)
        assertEquals(SideMenuItemType.LOGOUT, items.last().type)
        val account = items.single { it.type == SideMenuItemType.MY_ACCOUNT }
        assertEquals(SideMenuItemType.INVOICE_DETAILS, account.children[1].type)
        assertEquals(context.getString(account.displayData.getLabelRes()), "My account")
    }
}
