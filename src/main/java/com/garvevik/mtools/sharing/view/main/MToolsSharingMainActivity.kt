/*
 * Hosts the sharing app's main screen and drives it through a view model. On creation it injects
 * itself and gives the view model a fragment factory and an event-listener factory for side menu
 * items. It then attaches itself with a fragment navigator and starts the app. The side menu is
 * built from a raw resource and drops the invoice entry when the cached user lacks that feature,
 * and each selection is routed to a view model call. Lifecycle callbacks forward visibility and
 * teardown to the view model. Logout, from the menu or from an unauthorized signal, cancels the
 * document notification and asks the view model to log out with a callback that swaps this
 * activity for the user SDK activity.
 */
package com.garvevik.mtools.sharing.view.main

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.garvevik.mtools.appcommon.sidemenu.SideMenuScreenFactory
import com.garvevik.mtools.core.FragmentInjectorBuilder
import com.garvevik.mtools.core.businesslayer.cache.InMemoryCache
import com.garvevik.mtools.core.businesslayer.loggedinuserinfo.getLoggedInUserInfo
import com.garvevik.mtools.core.config.saveSideMenuConfig
import com.garvevik.mtools.core.config.getConfiguration
import com.garvevik.mtools.core.di.sidemenu.SideMenuFragmentInjector
import com.garvevik.mtools.core.di.sidemenu.helpers.SideMenuClassChecker
import com.garvevik.mtools.core.event.EventListenerProvider
import com.garvevik.mtools.core.event.ScreenNavigator
import com.garvevik.mtools.core.ui.MToolsAppContainerLayout
import com.garvevik.mtools.core.ui.architecture.FragmentNavigator
import com.garvevik.mtools.core.ui.navigation.HasDrawer
import com.garvevik.mtools.core.ui.sidemenu.SideMenuLoader
import com.garvevik.mtools.core.ui.sidemenu.findSelection
import com.garvevik.mtools.core.ui.sidemenu.model.SideMenuItem
import com.garvevik.mtools.core.ui.sidemenu.model.SideMenuItemType
import com.garvevik.mtools.core.ui.views.activities.BaseActivity
import com.garvevik.mtools.core.utils.ActivityIntents
import com.garvevik.mtools.core.utils.LogUtils
import com.garvevik.mtools.core.utils.formatName
import com.garvevik.mtools.sharing.R
import com.garvevik.mtools.sharing.notification.firebase.DocumentVerificationNotifier
import com.garvevik.mtools.sharing.view.tutorial.TutorialFragment
import com.garvevik.mtools.signup.MToolsUserSdkActivity
import com.garvevik.mtools.signup.businesslayer.memorycache.getCompleteUser
import com.garvevik.mtools.signup.businesslayer.memorycache.getCompleteUserLiveData
import com.garvevik.mtools.signup.businesslayer.ScreenIdentifier
import com.garvevik.mtools.signup.di.integration.SignupIntegration
import com.garvevik.mtools.signup.di.ScreenTypesKt
import dagger.android.AndroidInjection
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import javax.inject.Inject
import timber.log.Timber
import kotlin.reflect.KClass

class MToolsSharingMainActivity : BaseActivity(), HasDrawer {
    companion object {
        private val TAG = MToolsSharingMainActivity::class.java.simpleName
    }

    @Inject
    lateinit var fragmentInjector: DispatchingAndroidInjector<Fragment>

    @Inject
    lateinit var mToolsCoreInMemoryCache: InMemoryCache

    @Inject
    lateinit var userSdkInjector: SignupIntegration

    @Inject
    lateinit var mToolsCoreInjector: SideMenuFragmentInjector

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Lazy, so findViewById runs on first use, which has to come after setContentView in onCreate
     * or the view will not be found.
     */
    override val mToolsAppContainerLayout: MToolsAppContainerLayout by lazy { findViewById(R.id.mtools_app_container_layout) }

    private lateinit var mainViewModel: MToolsSharingMainViewModel

    /**
     * Built during construction and bound to fragment_container, a view that only exists once
     * activity_main_sharing is set.
     */
    private val navigator: FragmentNavigator = ScreenNavigator(this, supportFragmentManager, R.id.fragment_container)

    override fun onCreate(savedInstanceState: Bundle?) {

        Timber.tag(TAG).d("${LogUtils.describe(this)} onCreate")

        // Injection runs before super.onCreate and before any injected field is read, as
        // viewModelFactory is on the next line.
        AndroidInjection.inject(this)

        mainViewModel = ViewModelProvider(this, viewModelFactory).get(MToolsSharingMainViewModel::class.java)

        Timber.tag(TAG).d(
                "${LogUtils.describe(this)} " +
                        "userSdkInjector:${LogUtils.describe(userSdkInjector)}, " +
                        "mainViewModel:${LogUtils.describe(mainViewModel)}"
        )

        // Tutorial items get a TutorialFragment; every other item type is built by
        // SideMenuScreenFactory with the shared in-memory cache.
        mainViewModel.setSideMenuFragmentFactory { when (it) {
            SideMenuItemType.TUTORIAL -> TutorialFragment.createFragment()
            else -> SideMenuScreenFactory.createFragment(it, mToolsCoreInMemoryCache)
        } }

        // Each tutorial callback removes the given fragment through the navigator passed in. A null
        // navigator removes nothing.
        mainViewModel.setSideMenuActionHandler { navigator, kClass -> when (kClass) {
            TutorialFragment.Listener::class -> object : TutorialFragment.Listener() {
                override fun handleFragment(fragment: Fragment) {
                    navigator?.removeFragment(fragment)
                }

                override fun onFinished(fragment: TutorialFragment) {
                    navigator?.removeFragment(fragment)
                }

                override fun onSkipped(fragment: TutorialFragment) {
                    navigator?.removeFragment(fragment)
                }
            }
            else -> SideMenuScreenFactory.getEventListener(navigator, kClass, mToolsCoreInMemoryCache)
        } }

        // Both factories are registered above this call, so they are already set when attachScreen
        // and initApp use the view model.
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main_sharing)

        mainViewModel.attachScreen(this, navigator)

        setupSideMenu()
        observeViewModel()
        
        // Runs last, after the side menu and the unauthorized observer are in place.
        mainViewModel.initApp()
    }

    override fun onDestroy() {
        super.onDestroy()
        Timber.tag(TAG).d("${LogUtils.describe(this)} onDestroy")
        // Pairs with attachScreen in onCreate.
        mainViewModel.clearScreen()
    }

    override fun onStart() {
        super.onStart()
        Timber.tag(TAG).d("${LogUtils.describe(this)} onStart")
        // onScreenVisible and onScreenWentToBackground in onStop bracket the time the activity is
        // started.
        mainViewModel.onScreenVisible()
    }

    override fun onStop() {
        super.onStop()
        Timber.tag(TAG).d("${LogUtils.describe(this)} onStop")
        mainViewModel.onScreenWentToBackground()
    }

    private fun setupSideMenu() {
        // The observer is tied to this activity's lifecycle. If no LiveData is cached, the header
        // name is never set. Otherwise, for first name Ana and last name Lee, the header shows
        // "Ana Lee".
        mToolsCoreInMemoryCache.getCompleteUserLiveData()?.observe(this, Observer { completeUser ->
            completeUser?.userProfileDetails?.let { details ->
                mToolsAppContainerLayout.setHeaderText("${details.firstName} ${details.lastName}")
            }
        })

        // This is false when there is no cached complete user or no account features. It is true
        // as soon as any feature's screen is INVOICE.
        val hasInvoiceFeature = mToolsCoreInMemoryCache.getCompleteUser()?.accountFeatures?.any { feature -> feature.screen == ScreenIdentifier.INVOICE } ?: false

        val sideMenuItems = SideMenuLoader.loadSideMenuItems(resources.openRawResource(R.raw.mmt_sidemenu_standard), this).let {
            // Without the invoice feature, the loaded items are replaced by the list field of
            // findSelection's result for INVOICE_DETAILS. With the feature, the loaded items are
            // used as they are.
            if (!hasInvoiceFeature) {
                val invoiceItem = findSelection(SideMenuItemType.INVOICE_DETAILS, it)
                invoiceItem.list
            } else it
        }

        mToolsCoreInMemoryCache.saveSideMenuConfig(sideMenuItems, false)

        mToolsAppContainerLayout.setMenuItems(sideMenuItems)
        // Header info is only set when a configuration is cached; otherwise the header keeps
        // whatever it had.
        mToolsCoreInMemoryCache.getConfiguration()?.let { configuration ->
            // Header version is hardcoded.
            mToolsAppContainerLayout.setHeaderInfo(configuration.clientName.formatName(), configuration.versionName, "7.2.5")
        }
        mToolsAppContainerLayout.setItemSelectedListener { menuItem ->
            val item = mToolsAppContainerLayout.findNavigationItem(menuItem) as SideMenuItem

            // An item with children opens its submenu through the view model, and its own type is
            // not checked.
            if (!item.children.isNullOrEmpty()) {
                mainViewModel.showSideMenu(item)
            } else {
                when (val type = item.type) {
                    SideMenuItemType.HOME_SCREEN -> mainViewModel.showHomeScreen()
                    SideMenuItemType.BOOKINGS_HISTORY -> mainViewModel.showBookingHistory()
                    SideMenuItemType.PAYMENTS -> mainViewModel.showPaymentCoordinator()
                    // The user id passed on is null when no logged-in user info is cached.
                    SideMenuItemType.INVITE_FRIENDS -> ActivityIntents.startInviteIntent(this, mToolsCoreInMemoryCache.getLoggedInUserInfo()?.userId)
                    // Menu logout takes the same path as an unauthorized signal from the view
                    // model.
                    SideMenuItemType.LOGOUT -> setupNotifications()
                    else -> Timber.tag(TAG).w("Unknown side menu item clicked: $type")
                }
            }

            // The drawer closes after every selection, including parent items that opened a
            // submenu.
            if (mToolsAppContainerLayout.isDrawerOpen()) {
                mToolsAppContainerLayout.closeDrawer()
            }

            // The listener returns false for every item, whichever branch ran.
            false
        }
        // Home is the item marked as selected when the menu is first set up.
        mToolsAppContainerLayout.setSelectedItem(SideMenuItemType.HOME_SCREEN.identifier)
    }

    private fun observeViewModel() {
        mainViewModel.unauthorizedLiveData.observe(this, Observer { toLogout ->
            if (toLogout.consume() == true) {
                setupNotifications()
            }
        })
    }

    /**
     * Both arguments are ignored, so every requesting fragment gets the view model's current
     * coordinator.
     */
    override fun getEventListener(requestingFragmentClass: KClass<out Fragment>, screenId: String?): EventListenerProvider? =
            mainViewModel.getCurrentCoordinator()

    /**
     * The checks run in order, so a class that passes both checks gets userSdkInjector. Classes
     * that pass neither fall back to the Dagger fragment injector.
     */
    override fun createInjectorBuilder(injectionTargetClass: KClass<*>): FragmentInjectorBuilder = when {
        ScreenTypesKt.isScreenType(injectionTargetClass) -> userSdkInjector
        SideMenuClassChecker.isSideMenuType(injectionTargetClass) -> mToolsCoreInjector
        else -> object : FragmentInjectorBuilder {
            override fun androidInjector(): AndroidInjector<Fragment> = fragmentInjector
        }
    }

    private fun setupNotifications() {
        DocumentVerificationNotifier.cancelNotification(this)
        mainViewModel.logoutUser { goToUserSdk() }
    }

    private fun goToUserSdk() {
        val userSdkIntent = Intent(this, MToolsUserSdkActivity::class.java)
        // finish only marks the activity for finishing, so the startActivity call right after it
        // still launches the user SDK activity.
        finish()
        startActivity(userSdkIntent)
    }

}
