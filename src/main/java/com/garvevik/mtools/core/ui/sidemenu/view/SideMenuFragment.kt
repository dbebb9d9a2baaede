/*
 * Shows one level of the side menu. It reads a parcelable config (title, back arrow flag, entries)
 * from its arguments, then fills the toolbar and a spaced RecyclerView with those entries. Each
 * tap is turned into a call on a SideMenuNavigator, which createNavigator gets from the hosting
 * activity's event listener provider. Leaf items are routed by type to a matching callback, while
 * items with children go to onUnhandledItem. The drawer is disabled while the view exists and
 * enabled again when it is destroyed.
 */
package com.garvevik.mtools.core.ui.sidemenu.view

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.garvevik.mtools.core.AnimationDefaults
import com.garvevik.mtools.core.Dimens
import com.garvevik.mtools.core.LayoutIds
import com.garvevik.mtools.core.MToolsFragmentOwner
import com.garvevik.mtools.core.ViewIds
import com.garvevik.mtools.core.event.FragmentListener
import com.garvevik.mtools.core.event.MToolsEventListenerProvider
import com.garvevik.mtools.core.ui.architecture.ViewModelFragment
import com.garvevik.mtools.core.ui.navigation.disableDrawer
import com.garvevik.mtools.core.ui.navigation.enableDrawer
import com.garvevik.mtools.core.ui.recyclerviewdecorators.FirstLastItemDecoration
import com.garvevik.mtools.core.ui.recyclerviewdecorators.ItemSpacing
import com.garvevik.mtools.core.ui.sidemenu.model.SideMenuItem
import com.garvevik.mtools.core.ui.sidemenu.model.SideMenuItemType.*
import com.garvevik.mtools.core.utils.setupToolbar
import kotlinx.parcelize.Parcelize

class SideMenuFragment : ViewModelFragment<SideMenuViewModel, SideMenuFragment.SideMenuNavigator>() {

    override fun getViewModelClass() = SideMenuViewModel::class

    /**
     * Each view is looked up lazily on first access, so findViewById runs at most once per view
     * for each inflated layout.
     */
    private class ViewStore(view: View) {
        val toolbar by lazy { view.findViewById<Toolbar>(ViewIds.toolbar) }
        val settingsRecycler by lazy { view.findViewById<RecyclerView>(ViewIds.settingsRecycler) }
    }

    companion object {
        /**
         * Key under which newInstance stores the config and from which fromBundle reads it back;
         * both must use the same key.
         */
        private const val argumentKey = "arg:config"

        /**
         * Returns the config stored by newInstance. A null bundle or a missing entry throws
         * IllegalArgumentException, so this fragment must be created through newInstance.
         */
        fun fromBundle(args: Bundle?): SideMenuContentFragmentScreenConfig {
            return args?.getParcelable(argumentKey) ?: throw IllegalArgumentException(
                    "MTools Throw if null. ")
        }

        fun newInstance(config: SideMenuContentFragmentScreenConfig): SideMenuFragment {
            val fragment = SideMenuFragment()
            fragment.arguments = bundleOf(
                    argumentKey to config
            )
            return fragment
        }
    }

    /**
     * Every callback does nothing by default, so a host overrides only the ones it needs.
     * handleFragment is called on back (see onBackPressed), and items with children reach
     * onUnhandledItem.
     */
    abstract class SideMenuNavigator : FragmentListener {
        override fun handleFragment(fragment: Fragment) {}
        open fun onUnhandledItem(item: SideMenuItem) {}
        open fun onHomeScreen() {}
        open fun onBookingsHistory() {}
        open fun onPayments() {}
        open fun onMyAccount() {}
        open fun onProfileDetails() {}
        open fun onInvoiceDetails() {}
        open fun onVehicleDetails() {}
        open fun onResetPassword() {}
        open fun onLegal() {}
        open fun onLogout() {}
        open fun onTutorial() {}
        open fun onAttributions() {}
        open fun onWebContent(item: SideMenuItem) {}
        open fun onInviteFriends(item: SideMenuItem) {}
        open fun onEmailSupport(item: SideMenuItem) {}
        open fun onOptIns() {}
        open fun onIdentityVerification() {}
        open fun onNovel(item: SideMenuItem) {}
        open fun onNavigation() {}
        open fun onScheduledRequests() {}
        open fun onSettings() {}
    }

    /**
     * Parcelable so it can travel in the fragment arguments. titleRes is passed to
     * Toolbar.setTitle as a resource id, and entries become the rows in the given order.
     */
    @Parcelize
    data class SideMenuContentFragmentScreenConfig(
        val titleRes: Int,
        val hasBackArrow: Boolean,
        val entries: List<SideMenuItem>
    ) : Parcelable

    // Leaf items are routed by their type; items with children are handed over as a whole.
    private fun handleItem(item: SideMenuItem) {
        if (item.children.isNullOrEmpty()) {
            dispatchToNavigator(item)
        } else {
            dispatchCustomItem(item)
        }
    }

    /**
     * Each listed type maps to one navigator callback; the types that carry content also pass the
     * item itself, so the navigator can read its data. Types not listed fall into the empty else,
     * and a tap on them does nothing. With a null navigator the safe calls skip everything.
     */
    private fun dispatchToNavigator(item: SideMenuItem) {
        when (item.type) {
            HOME_SCREEN -> navigator?.onHomeScreen()

            BOOKINGS_HISTORY -> navigator?.onBookingsHistory()

            PAYMENTS -> navigator?.onPayments()

            MY_ACCOUNT -> navigator?.onMyAccount()

            PROFILE_DETAILS -> navigator?.onProfileDetails()

            INVOICE_DETAILS -> navigator?.onInvoiceDetails()

            VEHICLE_DETAILS -> navigator?.onVehicleDetails()

            RESET_PASSWORD -> navigator?.onResetPassword()

            LEGAL -> navigator?.onLegal()

            LOGOUT -> navigator?.onLogout()

            TUTORIAL -> navigator?.onTutorial()

            ATTRIBUTIONS -> navigator?.onAttributions()

            // These five types share one callback, so the navigator has to tell them apart by the
            // item's type.
            CHAT_SUPPORT,
            TERMS_AND_CONDITIONS,
            PRIVACY_POLICY,
            HELP,
            FAQ -> navigator?.onWebContent(item)

            INVITE_FRIENDS -> navigator?.onInviteFriends(item)

            // Both types reach onEmailSupport with the item, whose type tells which one was
            // tapped.
            EMAIL_SUPPORT,
            CALL_SUPPORT -> navigator?.onEmailSupport(item)
            OPT_INS -> navigator?.onOptIns()

            IDENTITY_VERIFICATION -> navigator?.onIdentityVerification()

            NOVEL -> navigator?.onNovel(item)

            SETTINGS -> navigator?.onSettings()

            NAVIGATION -> navigator?.onNavigation()

            SCHEDULED_REQUESTS -> navigator?.onScheduledRequests()
            else ->{}
        }
    }

    private fun dispatchCustomItem(item: SideMenuItem) {
        navigator?.onUnhandledItem(item)
    }

    private fun setupRecycler() {
        viewStore.settingsRecycler.adapter = adapter
        // The two dimensions are turned into four-value ItemSpacing sets. Inner rows get (small,
        // small, large, small), the first row (large, small, small, small) and the last (large,
        // small, large, small). The ends of the list therefore get the large value where inner
        // rows have the small one.
        val smallSpacing = resources.getDimensionPixelSize(Dimens.itemSpacingSmall)
        val largeSpacing = resources.getDimensionPixelSize(Dimens.itemSpacingLarge)
        viewStore.settingsRecycler.addItemDecoration(
            FirstLastItemDecoration(
                intermediaryItemsDecoration = ItemSpacing(smallSpacing, smallSpacing, largeSpacing, smallSpacing),
                firstItemDecoration = ItemSpacing(largeSpacing, smallSpacing, smallSpacing, smallSpacing),
                lastItemDecoration = ItemSpacing(largeSpacing, smallSpacing, largeSpacing, smallSpacing)
            )
        )
        // Items are set only after the adapter and decoration are attached. Because setItems
        // replaces any earlier list, recreating the view does not duplicate rows.
        adapter.setItems(fragmentConfig.entries)
    }

    private fun setupToolbar() {
        viewStore.toolbar.setTitle(fragmentConfig.titleRes)
        // Without the back arrow the toolbar only shows the title. With it, a click plays the
        // click animation and calls navigateBack.
        if (fragmentConfig.hasBackArrow) {
            setupToolbar(viewStore.toolbar, AnimationDefaults.clickAnimation) {
                navigateBack()
            }
        }
    }

    /**
     * Both lateinit fields are assigned in onViewCreated. setupToolbar, setupRecycler and
     * onDestroyView read them, so reading them before onViewCreated throws.
     */
    private lateinit var viewStore: ViewStore
    private lateinit var fragmentConfig: SideMenuContentFragmentScreenConfig
    /**
     * Created with the fragment and kept across view recreation. Its callback sends every tap
     * through handleItem.
     */
    private val adapter: SideMenuAdapter = SideMenuAdapter { handleItem(it) }

    /**
     * The activity must be an MToolsFragmentOwner whose provider for this fragment class is an
     * MToolsEventListenerProvider. When that cast fails, the rethrown RuntimeException names the
     * provider's actual class.
     */
    override fun createNavigator(): SideMenuNavigator? {
        val fragmentClass = SideMenuFragment::class
        val listenerProvider = try {
            (activity as MToolsFragmentOwner).getEventListenerProvider(fragmentClass, null) as MToolsEventListenerProvider
        } catch (e: ClassCastException) {
            throw RuntimeException(
                "The MToolEventListenerProvider (i.e. " +
                    (activity as MToolsFragmentOwner).getEventListenerProvider(fragmentClass, null)!!.javaClass.canonicalName +
                    ") returned by the MToolsFragmentOwner needs to be a subclass of " +
                    MToolsEventListenerProvider::class.java.canonicalName + ".",
                e
            )
        }
        return listenerProvider.getEventListener(SideMenuNavigator::class)
    }

    // Back (the key or the toolbar arrow) on the menu shown on top goes to the navigator, which leaves the side
    // menu after its last menu; a screen added over the menu (web content) is left to the back stack.
    override fun onBackPressed(): Boolean =
        parentFragmentManager.fragments.lastOrNull() === this && navigator?.let { it.handleFragment(this); true } ?: false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(LayoutIds.sideMenuFragment, container, false)
    }

    /**
     * Detaching the adapter lets the destroyed RecyclerView be released while the fragment keeps
     * its adapter. The drawer disabled in onViewCreated is enabled again here.
     */
    override fun onDestroyView() {
        viewStore.settingsRecycler.adapter = null
        enableDrawer()
        super.onDestroyView()
    }

    /**
     * The config must be read before setupToolbar and setupRecycler, since both read
     * fragmentConfig.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        disableDrawer()
        viewStore = ViewStore(view)
        fragmentConfig = fromBundle(arguments)

        setupToolbar()
        setupRecycler()
    }
}
