/*
 * A mutable holder for one menu entry as read from configuration, where only identifier is
 * required. It keeps the raw names until toSideMenuItem resolves them into a SideMenuItem.
 */
package com.garvevik.mtools.core.ui.sidemenu.model

/**
 * Unresolved side menu item; label and icon are resource names
 */
class SideMenuItemSm {
    /**
     * Reading this before it is set throws, and that includes the calls in equals, hashCode and
     * toString.
     */
    lateinit var identifier: String
    var label: String? = null
    var icon: String? = null
    /**
     * A null list and an empty list are not equal here, although both become an empty child list
     * once converted.
     */
    var children: List<SideMenuItemSm>? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SideMenuItemSm) return false

        if (identifier != other.identifier) return false
        if (label != other.label) return false
        if (icon != other.icon) return false
        if (children != other.children) return false

        return true
    }

    override fun hashCode(): Int {
        var result = identifier.hashCode()
        result = 31 * result + (label?.hashCode() ?: 0)
        result = 31 * result + (icon?.hashCode() ?: 0)
        result = 31 * result + (children?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "SideMenuItemSm(identifier=$identifier, label=$label, icon=$icon, children=$children)"
    }

}
