/*
 * Drives the side menu screens. onStart shows a SideMenuFragment built from the root item's label
 * and the entries passed to setMenu, so setMenu must run first or the lateinit fields throw. Each
 * screen asks getEventListener for its listener. Side menu and web view listeners are built here,
 * and any other listener type is handed to eventListenerFactory. The side menu listener turns each
 * item action into one of: a fragment from fragmentFactory, a nested SideMenuFragment, a web view
 * fragment, an activity launch, or finishAction. The host assigns the lambdas below, and while one
 * is null, the actions that use it do nothing.
 */
package com.garvevik.mtools.core.ui.sidemenu

import android.app.Activity
import android.content.Intent
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import com.google.android.gms.oss.licenses.OssLicensesMenuActivity
import com.garvevik.mtools.core.CoreResourceIds
import com.garvevik.mtools.core.businesslayer.cache.InMemoryCache
import com.garvevik.mtools.core.businesslayer.loggedinuserinfo.getLoggedInUserInfo
import com.garvevik.mtools.core.businesslayer.tenantlinks.TenantLinksManager
import com.garvevik.mtools.core.event.FragmentListener
import com.garvevik.mtools.core.ui.architecture.BaseCoordinator
import com.garvevik.mtools.core.ui.architecture.FragmentNavigator
import com.garvevik.mtools.core.ui.sidemenu.model.SideMenuItem
import com.garvevik.mtools.core.ui.sidemenu.model.SideMenuItemType
import com.garvevik.mtools.core.ui.sidemenu.view.SideMenuFragment
import com.garvevik.mtools.core.ui.sidemenu.view.SideMenuFragment.SideMenuContentFragmentScreenConfig
import com.garvevik.mtools.core.ui.views.fragments.MToolsWebViewFragment
import com.garvevik.mtools.core.ui.views.fragments.MToolsWebViewFragment.FragmentConfig
import com.garvevik.mtools.core.utils.ActivityIntents
import com.garvevik.mtools.core.utils.LogUtils
import com.yariksoffice.lingver.Lingver
import timber.log.Timber
import kotlin.reflect.KClass

internal class SideMenuController(
    private val tenantLinksManager: TenantLinksManager,
    private val inMemoryCache: InMemoryCache
) : BaseCoordinator() {

    /**
     * Assigned only by setMenu and read by onStart for the first screen's title.
     */
    private lateinit var rootItem: SideMenuItem
    /**
     * Top-level entries of the first menu screen, assigned only by setMenu.
     */
    private lateinit var items: List<SideMenuItem>

    /**
     * Supplies the activity used to start intents. A null provider or null activity silently skips
     * attributions, email support and invites.
     */
    var activityProvider: (() -> Activity?)? = null
    /**
     * Run on logout. Leaving the flow is up to the host.
     */
    var finishAction: (() -> Unit)? = null
    /**
     * Run once a back press leaves no side menu screen in the navigator.
     */
    var backAction: (() -> Unit)? = null
    /**
     * Builds the screen for a fixed item type. A null result means nothing is shown.
     */
    var fragmentFactory: ((SideMenuItemType) -> Fragment?)? = null
    /**
     * Fallback for listener classes not handled here. It receives the current navigator and the
     * requested class.
     */
    var eventListenerFactory: ((FragmentNavigator?, KClass<*>) -> Any?)? = null

    override fun <T : FragmentListener> getEventListener(listenerClass: KClass<T>, requestorTag: String?): T? {

        // Each branch requires assignability in both directions, which holds only when
        // listenerClass is exactly that listener class. A subclass or supertype request falls
        // through to the factory.
        val eventListener = when {
            listenerClass.java.isAssignableFrom(SideMenuFragment.SideMenuNavigator::class.java)
                    && SideMenuFragment.SideMenuNavigator::class.java.isAssignableFrom(listenerClass.java) -> {
                createSideMenuListener()
            }
            listenerClass.java.isAssignableFrom(MToolsWebViewFragment.WebViewEvents::class.java)
                    && MToolsWebViewFragment.WebViewEvents::class.java.isAssignableFrom(listenerClass.java) -> {
                createFragmentListener()
            }
            else -> {
                Timber.tag(TAG).d("Tried to getEventListener for unknown listenerClass: $listenerClass")
                // Returns null when no factory is set, so the caller gets no listener.
                eventListenerFactory?.invoke(navigator, listenerClass)
            }
        }

        return eventListener as? T
    }

    private fun createFragmentListener() =
        object : MToolsWebViewFragment.WebViewEvents() {
            // The web page hands itself back after passing a download to another app: it is closed.
            override fun handleFragment(fragment: Fragment) {
                navigator?.removeFragment(fragment)
            }
        }

    /**
     * Each fixed-type action below pushes the factory's fragment onto the back stack with a left
     * slide, so a back press returns to the menu.
     */
    private fun createSideMenuListener() =
        object : SideMenuFragment.SideMenuNavigator() {
            // The title is passed to OssLicensesMenuActivity through a static setter, so it has to
            // be set before the activity starts.
            override fun onAttributions() {
                activityProvider?.invoke()?.let { activity ->
                    val licensesTitle = activity.getString(CoreResourceIds.oss_licenses_title)
                    OssLicensesMenuActivity.setActivityTitle(licensesTitle)
                    activity.startActivity(Intent(activity, OssLicensesMenuActivity::class.java))
                }
            }

            override fun onEmailSupport(item: SideMenuItem) {
                activityProvider?.invoke()?.let {
                    // The item builds and starts its own intent.
                    item.launchItemIntent(it)
                }
            }

            override fun onInviteFriends(item: SideMenuItem) {
                activityProvider?.invoke()?.let { activity ->
                    ActivityIntents.startInviteFriends(activity, inMemoryCache.getLoggedInUserInfo()?.userId.orEmpty())
                }
            }

            override fun onIdentityVerification() {
                fragmentFactory?.invoke(SideMenuItemType.IDENTITY_VERIFICATION)?.let {
                    navigator?.showFragment(it, true, FragmentNavigator.ScreenTransition.SLIDE_LEFT)
                }
            }

            override fun onInvoiceDetails() {
                fragmentFactory?.invoke(SideMenuItemType.INVOICE_DETAILS)?.let {
                    navigator?.showFragment(it, true, FragmentNavigator.ScreenTransition.SLIDE_LEFT)
                }
            }

            override fun onNavigation() {
                fragmentFactory?.invoke(SideMenuItemType.NAVIGATION)?.let {
                    navigator?.showFragment(it, true, FragmentNavigator.ScreenTransition.SLIDE_LEFT)
                }
            }

            override fun onOptIns() {
                fragmentFactory?.invoke(SideMenuItemType.OPT_INS)?.let {
                    navigator?.showFragment(it, true, FragmentNavigator.ScreenTransition.SLIDE_LEFT)
                }
            }

            override fun onProfileDetails() {
                fragmentFactory?.invoke(SideMenuItemType.PROFILE_DETAILS)?.let {
                    navigator?.showFragment(it, true, FragmentNavigator.ScreenTransition.SLIDE_LEFT)
                }
            }

            override fun onResetPassword() {
                fragmentFactory?.invoke(SideMenuItemType.RESET_PASSWORD)?.let {
                    navigator?.showFragment(it, true, FragmentNavigator.ScreenTransition.SLIDE_LEFT)
                }
            }

            override fun onScheduledRequests() {
                fragmentFactory?.invoke(SideMenuItemType.SCHEDULED_REQUESTS)?.let {
                    navigator?.showFragment(it, true, FragmentNavigator.ScreenTransition.SLIDE_LEFT)
                }
            }

            override fun onTutorial() {
                fragmentFactory?.invoke(SideMenuItemType.TUTORIAL)?.let {
                    navigator?.showFragment(it, true, FragmentNavigator.ScreenTransition.SLIDE_LEFT)
                }
            }

            override fun onVehicleDetails() {
                fragmentFactory?.invoke(SideMenuItemType.VEHICLE_DETAILS)?.let {
                    navigator?.showFragment(it, true, FragmentNavigator.ScreenTransition.SLIDE_LEFT)
                }
            }

            override fun onWebContent(item: SideMenuItem) {

                // Items that are not a web fragment type are ignored here. A web item whose data
                // source cannot be built for the current Lingver locale throws
                // IllegalArgumentException instead of showing an empty page.
                if (item.type.isWebFragmentType()) {
                    val source = item.toFragmentDataSource(
                        tenantLinksManager,
                        Lingver.getInstance().getLocale()
                    ) ?: throw IllegalArgumentException("MTools Throw if null. ")
                    showFragment(item.displayData.getLabelRes(), source)
                }
            }

            override fun onUnhandledItem(item: SideMenuItem) {
                // Any item without a dedicated action opens a nested menu of its children, titled
                // with its label. Menus can therefore nest as deep as the item tree goes.
                showSideMenu(item.displayData.getLabelRes(), item.children)
            }

            override fun onLogout() {
                finishAction?.invoke()
            }

            // Back from a menu (SideMenuFragment.onBackPressed): removes it, then leaves through
            // backAction once no SideMenuFragment can be found by its tag.
            override fun handleFragment(fragment: Fragment) {
                Timber.tag(TAG).d("onBackPressed")
                // Removing first matters, because the lookup below must not find the screen being
                // closed. For example, closing the last of two stacked menus leaves one menu, so
                // backAction is skipped; closing that one too triggers it.
                navigator?.removeFragment(fragment)

                navigator?.hasFragments()

                // Leaves the side menu once no side menu screen is left
                if (navigator?.findFragment(LogUtils.getTag(SideMenuFragment::class)) == null) {
                    backAction?.invoke()
                }
            }
        }

    override fun onStart() {
        // The first menu is not put on the back stack and uses the global transition. Backing out
        // of it goes through handleFragment, which then calls backAction.
        navigator?.showFragment(SideMenuFragment.newInstance(SideMenuContentFragmentScreenConfig(rootItem.displayData.getLabelRes(), hasBackArrow = true, entries = items)), false, FragmentNavigator.ScreenTransition.USE_GLOBAL)
    }

    private fun showSideMenu(@StringRes titleRes: Int, items: List<SideMenuItem>) {
        // Every nested menu shows a back arrow so it can be popped through handleFragment.
        val fragment = SideMenuFragment.newInstance(SideMenuContentFragmentScreenConfig(titleRes, hasBackArrow = true, entries = items))
        navigator?.showFragment(fragment, true, FragmentNavigator.ScreenTransition.SLIDE_LEFT)
    }

    private fun showFragment(@StringRes titleRes: Int, source: MToolsWebViewFragment.DataSource) {
        // The web view follows redirects and shows the item's label with a back button.
        val fragment = MToolsWebViewFragment.newInstance(
            FragmentConfig(
                toolbarTitleResId = titleRes,
                showBackButton = true,
                followRedirects = true,
                dataSource = source
            )
        )
        // Web pages are added with addFragment, while menu screens use showFragment.
        navigator?.addFragment(fragment, true, FragmentNavigator.ScreenTransition.SLIDE_LEFT)
    }

    /**
     * Replaces the root and entries. The change is seen only by the next onStart, not by menus
     * already shown.
     */
    fun setMenu(rootItem: SideMenuItem, children: List<SideMenuItem>) {
        this.rootItem = rootItem
        this.items = children
    }

    companion object {

        private val TAG = LogUtils.getTag(SideMenuController::class)
    }
}
