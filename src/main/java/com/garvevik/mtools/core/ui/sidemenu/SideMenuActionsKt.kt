package com.garvevik.mtools.core.ui.sidemenu

import android.app.Activity
import com.garvevik.mtools.core.CoreResourceIds
import com.garvevik.mtools.core.businesslayer.tenantlinks.TenantLinkType
import com.garvevik.mtools.core.businesslayer.tenantlinks.TenantLinksManager
import com.garvevik.mtools.core.ui.sidemenu.model.SideMenuItem
import com.garvevik.mtools.core.ui.sidemenu.model.SideMenuItemDisplayData
import com.garvevik.mtools.core.ui.sidemenu.model.SideMenuItemType
import com.garvevik.mtools.core.ui.views.fragments.MToolsWebViewFragment
import com.garvevik.mtools.core.ui.views.fragments.MToolsWebViewFragment.DataSource.UrlString
import com.garvevik.mtools.core.ui.views.fragments.MToolsWebViewFragment.DataSource.UrlStringResource
import com.garvevik.mtools.core.utils.ActivityIntents
import java.util.Locale
import timber.log.Timber

/**
 * Returns a fragment data source for the corresponding item type.
 */
fun SideMenuItem.toFragmentDataSource(tenantLinksManager: TenantLinksManager, locale: Locale): MToolsWebViewFragment.DataSource? {
    return when (type) {
        SideMenuItemType.CHAT_SUPPORT -> UrlStringResource(CoreResourceIds.chatSupportUrlRes)
        SideMenuItemType.TERMS_AND_CONDITIONS -> {
            val url = tenantLinksManager.getLink(TenantLinkType.TERMS_AND_CONDITIONS, locale)
            UrlString(url)
        }
        SideMenuItemType.PRIVACY_POLICY -> {
            val url = tenantLinksManager.getLink(TenantLinkType.PRIVACY_POLICY, locale)
            UrlString(url)
        }
        SideMenuItemType.FAQ -> {
            val faqUrl = tenantLinksManager.getLink(TenantLinkType.FAQ, locale)
            // An empty FAQ link falls back to the bundled URL resource. Terms and privacy links
            // have no such fallback, so an empty string is passed on as is.
            if (faqUrl.isEmpty()) {
                UrlStringResource(CoreResourceIds.faqFallbackUrlRes)
            } else {
                UrlString(faqUrl)
            }
        }
        else -> {
            // Types outside isWebFragmentType reach this branch. They are logged at assert level
            // and give null.
            Timber.tag(SideMenuItem::class.java.simpleName).d("Tried to create web fragment data source for unknown item: $this")
            null
        }
    }
}

/**
 * Launches an intent based on the corresponding item type, or logs if the type isn't an intent type.
 */
fun SideMenuItem.launchItemIntent(activity: Activity) {
    when (type) {
        SideMenuItemType.EMAIL_SUPPORT -> {
            val mail = activity.getString(CoreResourceIds.supportEmailRes)
            ActivityIntents.startEmailIntent(activity, mail)
        }
        SideMenuItemType.CALL_SUPPORT -> {
            val phone = activity.getString(CoreResourceIds.supportPhoneRes)
            ActivityIntents.startCallIntent(activity, phone)
        }
        else -> Timber.tag(SideMenuItem::class.java.simpleName).d("Tried to launch intent for unknown item: $this")
    }
}

/**
 * This list must match the non-null branches of toFragmentDataSource, or a listed type yields a
 * null data source.
 */
fun SideMenuItemType.isWebFragmentType(): Boolean {
    val supported = listOf(SideMenuItemType.CHAT_SUPPORT, SideMenuItemType.TERMS_AND_CONDITIONS, SideMenuItemType.PRIVACY_POLICY, SideMenuItemType.FAQ)
    return supported.contains(this)
}

/**
 * Finds the selection based on the given type; the removed item is null if the type isn't contained
 */
fun findSelection(itemType: SideMenuItemType, items: List<SideMenuItem>): RemoveItemListResult {
    // The placeholder root lets splitItemOfType treat the top-level list as children. Its own type
    // is never matched, since only children are compared, and it is dropped again by
    // toSideMenuSelection.
    val allItemsRoot = SideMenuItem("Placeholder", SideMenuItemType.NOVEL, SideMenuItemDisplayData.NovelItem(0, 0), items)
    return splitItemOfType(itemType, allItemsRoot).toSideMenuSelection()
}

/**
 * Searches depth first and returns a new tree; the input tree is never modified. At the matching
 * level, every direct child of that type is dropped, and the first one is returned as the removed
 * item.
 */
fun splitItemOfType(itemType: SideMenuItemType, root: SideMenuItem): RemoveItemRootResult {
    // Find a direct child of root with the type
    root.children.find {
        it.type == itemType
    }?.let {
        val newRoot = SideMenuItem(root.identifier, root.type, root.displayData, root.children.filterNot { it.type == itemType })
        return RemoveItemRootResult(it, newRoot)
    }

    // Not in root, remove all possible items under each root's child
    val childResults = root.children
        .map { splitItemOfType(itemType, it) }
    var splitResult: RemoveItemRootResult? = childResults
        .find { it.removedItem != null }

    // Found: Replace the child with its updated version
    if (splitResult != null) {
        // The updated child is put back at its own index, so
        // the menu order is kept.
        val newChildIndex = childResults.indexOfFirst { it.removedItem != null }
        val newChildren = root.children.filterIndexed { index, _ ->
            index != newChildIndex
        }.toMutableList()

        newChildren.add(newChildIndex, splitResult.root)

        return RemoveItemRootResult(splitResult.removedItem, SideMenuItem(root.identifier, root.type, root.displayData, newChildren))
    } else { // Not found: Return root unchanged with null as removed element
        return RemoveItemRootResult(null, root)
    }
}

/**
 * Keeps only the root's children, so the placeholder root from findSelection is not returned.
 */
fun RemoveItemRootResult.toSideMenuSelection(): RemoveItemListResult {
    return RemoveItemListResult(removedItem, root.children)
}
