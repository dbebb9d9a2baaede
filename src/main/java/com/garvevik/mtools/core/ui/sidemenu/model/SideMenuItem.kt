/*
 * Models one node of the side menu tree, where each item holds an identifier, a type, display data
 * and an ordered list of child items. It is written to a Parcel by hand so the whole tree can be
 * passed as a navigation argument, and the Parcel constructor must read the fields back in the
 * same order as writeToParcel. Equality and hashing are structural and go down through all the
 * children.
 */
package com.garvevik.mtools.core.ui.sidemenu.model

import android.os.Parcel
import android.os.Parcelable
import com.garvevik.mtools.core.ui.navigation.NavigationParcelable

class SideMenuItem(val identifier: String, val type: SideMenuItemType, val displayData: SideMenuItemDisplayData, val children: List<SideMenuItem>): NavigationParcelable {
    /**
     * The fields are read in the order writeToParcel writes them; a null string throws at the !!
     * operator, and a type name with no matching enum constant makes valueOf throw.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        SideMenuItemType.valueOf(parcel.readString()!!),
        parcel.readParcelable(SideMenuItem::class.java.classLoader)!!,
        mutableListOf<SideMenuItem>().apply {
            // The child count written before the children decides how many child items are read
            // back, and each child reads its own subtree in turn.
            repeat(parcel.readInt()) {
                this.add(CREATOR.createFromParcel(parcel))
            }
        }
    )

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(identifier)
        out.writeString(type.name)
        out.writeParcelable(displayData, flags)
        out.writeInt(children.size)
        // Children are written inline without a class marker, so they must be read with CREATOR
        // directly, as the constructor does, rather than through readParcelable.
        children.forEach { it.writeToParcel(out, flags) }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {

        @JvmField
        @Suppress("unused")
        val CREATOR: Parcelable.Creator<SideMenuItem> = object : Parcelable.Creator<SideMenuItem> {
            override fun createFromParcel(parcel: Parcel): SideMenuItem {
                return SideMenuItem(parcel)
            }

            override fun newArray(size: Int): Array<SideMenuItem?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Two items are equal only when their whole subtrees match, so comparing two large trees costs
     * time in proportion to their size.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SideMenuItem) return false

        if (identifier != other.identifier) return false
        if (type != other.type) return false
        if (displayData != other.displayData) return false
        if (children != other.children) return false

        return true
    }

    override fun hashCode(): Int {
        var result = identifier.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + displayData.hashCode()
        result = 31 * result + children.hashCode()
        return result
    }

    override fun toString(): String {
        return "SideMenuItem(identifier=$identifier, type=$type, displayData=$displayData, children=$children)"
    }
}
