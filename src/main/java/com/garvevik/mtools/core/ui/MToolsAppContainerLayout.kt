package com.garvevik.mtools.core.ui

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.google.android.material.navigation.NavigationView
import com.garvevik.mtools.core.R
import com.garvevik.mtools.core.ui.navigation.DrawerController
import com.garvevik.mtools.core.ui.sidemenu.model.SideMenuItem

/**
 * The drawer that holds the app's screens: the content given in the layout, and a navigation
 * drawer at the start edge with a header (user name, client and version) and the side menu items.
 */
class MToolsAppContainerLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : DrawerLayout(context, attrs), DrawerController {

    private val navigationView = NavigationView(
        ContextThemeWrapper(context, com.google.android.material.R.style.Theme_MaterialComponents_Light)
    )
    private val header = LayoutInflater.from(navigationView.context)
        .inflate(R.layout.mmt_core_drawer_header, navigationView, false)
    private val headerText: TextView = header.findViewById(R.id.mmt_core_drawer_header_text)
    private val headerInfo: TextView = header.findViewById(R.id.mmt_core_drawer_header_info)
    private val itemsByMenuId = LinkedHashMap<Int, SideMenuItem>()

    init {
        navigationView.addHeaderView(header)
    }

    /** The drawer goes after the layout's content, as DrawerLayout expects: else a tap on an entry lands on the content and closes the drawer. */
    override fun onFinishInflate() {
        super.onFinishInflate()
        addView(navigationView, LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.START))
    }

    /**
     * Replaces the drawer's entries; each entry shows the item's label and icon.
     */
    fun setMenuItems(items: List<SideMenuItem>) {
        val menu = navigationView.menu
        menu.clear()
        itemsByMenuId.clear()
        items.forEachIndexed { index, item ->
            val menuId = index + 1
            menu.add(Menu.NONE, menuId, index, item.displayData.getLabelRes())
                .setIcon(item.displayData.getIconRes())
                .isCheckable = true
            itemsByMenuId[menuId] = item
        }
    }

    fun findNavigationItem(menuItem: MenuItem): SideMenuItem? = itemsByMenuId[menuItem.itemId]

    fun setSelectedItem(identifier: String) {
        itemsByMenuId.entries.firstOrNull { it.value.identifier == identifier }?.let {
            navigationView.setCheckedItem(it.key)
        }
    }

    fun setItemSelectedListener(listener: (MenuItem) -> Boolean) {
        navigationView.setNavigationItemSelectedListener { listener(it) }
    }

    fun setHeaderText(text: String) {
        headerText.text = text
    }

    fun setHeaderInfo(clientName: String, version: String, sdkVersion: String) {
        headerInfo.text = "$clientName $version ($sdkVersion)"
    }

    fun isDrawerOpen(): Boolean = isDrawerOpen(GravityCompat.START)

    override fun openDrawer() = openDrawer(GravityCompat.START)

    override fun closeDrawer() = closeDrawer(GravityCompat.START)

    override fun setDrawerLock(state: Int) = setDrawerLockMode(state)
}
