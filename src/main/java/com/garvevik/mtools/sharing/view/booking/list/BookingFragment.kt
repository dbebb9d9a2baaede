/*
 * Lists sharing bookings: onCreate reads a parcelled BookingConfig from the arguments and gives
 * its time zone to the view model, then onViewCreated wires the views, observers and listeners and
 * requests bookings for the configured statuses. Results come back through three observed streams:
 * booking elements go to the adapter, the loading flag drives the swipe-refresh spinner, and
 * consumed errors show a snackbar. Pull-to-refresh goes back to the view model, while the
 * go-to-ride button, booking taps and toolbar navigation go to a listener obtained through the
 * hosting activity. The navigation drawer is disabled while the view exists.
 */
package com.garvevik.mtools.sharing.view.booking.list

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.button.MaterialButton
import com.garvevik.mtools.core.ConsumableValue
import com.garvevik.mtools.core.MToolsFragmentOwner
import com.garvevik.mtools.core.event.MToolsEventListenerProvider
import com.garvevik.mtools.core.event.MToolsFragmentListener
import com.garvevik.mtools.core.ui.architecture.ViewModelFragment
import com.garvevik.mtools.core.ui.navigation.disableDrawer
import com.garvevik.mtools.core.ui.navigation.enableDrawer
import com.garvevik.mtools.core.ui.recyclerviewdecorators.BottomSpacingDecoration
import com.garvevik.mtools.core.ui.views.mtoolssnackbar.MToolsSnackbar
import com.garvevik.mtools.core.utils.hide
import com.garvevik.mtools.core.utils.setupToolbar
import com.garvevik.mtools.core.utils.show
import com.garvevik.mtools.sharing.R
import com.garvevik.mtools.sharing.businesslayer.model.BookingStatus
import com.garvevik.mtools.sharing.businesslayer.model.SharingBooking
import com.garvevik.mtools.sharing.view.booking.EmptyStateObserver
import com.garvevik.mtools.sharing.view.booking.list.model.BookingItemUiM
import java.util.ArrayList
import java.util.TimeZone
import kotlin.reflect.KClass

class BookingFragment : ViewModelFragment<BookingsListViewModel, BookingFragment.BookingEventListener>() {
    companion object {
        /**
         * The key written here is the one onCreate reads, and onCreate throws when it is missing,
         * so the fragment must be created through this method.
         */
        fun newInstance(bookingConfig: BookingConfig): BookingFragment {
            return BookingFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("arg:config", bookingConfig)
                }
            }
        }
    }

    /**
     * Every callback has an empty default, so a host overrides only what it handles.
     */
    abstract class BookingEventListener : MToolsFragmentListener {
        open fun onGoToRide() {}
        open fun onBookingClicked(booking: SharingBooking) {}
        override fun handleFragment(fragment: Fragment) {}
    }

    override fun getViewModelClass(): KClass<BookingsListViewModel> = BookingsListViewModel::class

    /**
     * Rebuilt in each onViewCreated; config is set earlier, in onCreate, and reading any of these
     * before it is set throws.
     */
    private lateinit var viewStore: ViewStore
    private lateinit var adapter: BookingAdapter
    private lateinit var emptyListObserver: EmptyStateObserver
    private lateinit var config: BookingConfig

    // The hosting activity supplies the provider from which this fragment's listener is taken
    override fun createEventListener(): BookingEventListener? {
        val fragmentClass = BookingFragment::class
        // A provider of the wrong type becomes a RuntimeException naming its actual class, with
        // the original exception as cause.
        val provider = try {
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
        // The result may be null; every call site uses listener?., so without a listener those
        // actions do nothing.
        return provider.getEventListener(BookingEventListener::class)
    }

    /**
     * Public so a host can trigger a reload; it reads config, so it works only after onCreate.
     */
    fun loadBookings() {
        viewModel.loadBookings(config.statusList)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        config = requireNotNull(arguments?.getParcelable<BookingConfig>("arg:config")) { "MTools Throw if null. " }
        // Set before the view exists, so the view model has the zone before the first load in
        // onViewCreated.
        viewModel.setTimeZone(config.timeZone)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.booking_list, container, false)
    }

    override fun onDestroyView() {
        // Undoes the disableDrawer call made in onViewCreated.
        enableDrawer()
        super.onDestroyView()
    }

    /**
     * Order matters: viewStore must exist before anything reads it, and the adapter must exist
     * before the bookings observer calls setElements. Loading starts last, once every observer is
     * attached.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        disableDrawer()
        viewStore = ViewStore(view)
        bindSubtitle()
        setupRecycler()
        setupToolbar()
        bindListeners()
        observeViewModel()
        viewModel.loadBookings(config.statusList)
    }

    private fun bindListeners() {
        viewStore.swipeRefresh.setOnRefreshListener { loadBookings() }
        viewStore.goToRide.setOnClickListener {
            listener?.onGoToRide()
        }
    }

    private fun observeViewModel() {
        // Bound to viewLifecycleOwner, so observers end with this view and a recreated view
        // registers fresh ones.
        viewModel.bookings.observe(viewLifecycleOwner) { adapter.setElements(it) }
        viewModel.loading.observe(viewLifecycleOwner) { viewStore.swipeRefresh.isRefreshing = it }
        viewModel.errors.observe(viewLifecycleOwner) { event: ConsumableValue<Throwable> ->
            val throwable = event.consume()
            // The snackbar text is fixed; the throwable's content is not shown.
            if (throwable != null) {
                MToolsSnackbar.make(view, MToolsSnackbar.Duration.LENGTH_SHORT)
                        .setMessageRes(R.string.bookingsLoadError)
                        .show()
            }
        }
    }

    private fun bindSubtitle() {
        viewStore.subtitleLabel.setText(config.bookingSubHeaderResId)
    }

    private fun setupRecycler() {
        // The subtitle label doubles as the observer's message view and receives both the list and
        // empty message resources.
        emptyListObserver = EmptyStateObserver(
                recyclerView = viewStore.bookingsRecycler,
                emptyView = viewStore.emptyView,
                messageView = viewStore.subtitleLabel,
                listMessageRes = config.bookingSubHeaderResId,
                emptyMessageRes = R.string.emptyMessage
        )
        // Only the wrapped SharingBooking is passed on to the listener.
        adapter = BookingAdapter(config.timeZone, emptyListObserver) { type -> listener?.onBookingClicked(type.booking) }
        viewStore.bookingsRecycler.adapter = adapter
        viewStore.bookingsRecycler.addItemDecoration(BottomSpacingDecoration())
    }
    private fun setupToolbar() {
        // With the toolbar disabled it is hidden, and no navigation or title is set up.
        if (config.isToolbarEnabled) {
            viewStore.toolbar.show()
            // The flow's listener closes the history (the back stack it was shown on is emptied).
            setupToolbar(viewStore.toolbar, R.drawable.backArrow) {
                listener?.handleFragment(this)
            }
            // The back arrow is installed first, then its icon is removed when the config asks for
            // none.
            if (!config.hasBackArrow) {
                viewStore.toolbar.navigationIcon = null
            }
            viewStore.toolbar.setTitle(R.string.bookingsTitle)
        }else {
            viewStore.toolbar.hide()
        }
    }

    /**
     * Each view is found on first access and then cached; a new ViewStore per view keeps it from
     * holding views of a destroyed layout.
     */
    private class ViewStore(private val rootView: View) {
        val subtitleLabel: TextView by lazy { rootView.findViewById(R.id.booking_sub_title) }
        val emptyView: View by lazy { rootView.findViewById(R.id.booking_empty) }
        val bookingsRecycler: RecyclerView by lazy { rootView.findViewById(R.id.booking_list) }
        val toolbar: Toolbar by lazy { rootView.findViewById(R.id.mtools_toolbar) }
        val goToRide: MaterialButton by lazy { rootView.findViewById(R.id.book_a_ride) }
        val swipeRefresh: SwipeRefreshLayout by lazy { rootView.findViewById(R.id.swipe_refresh) }
    }

    /**
     * The defaults request every BookingStatus and use the device's default time zone.
     */
    data class BookingConfig(
            val hasBackArrow: Boolean = true,
            val timeZone: TimeZone = TimeZone.getDefault(),
            val statusList: List<BookingStatus> = BookingStatus.values().toList(),
            val isToolbarEnabled: Boolean = true,
            val bookingSubHeaderResId: Int = R.string.defaultSubHeader
    ) : Parcelable {

        /**
         * The write order must match createFromParcel exactly. Booleans go as 1 or 0, the zone as
         * a Serializable, and the status list as a count followed by names, so two statuses write
         * 2 and then two name strings.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(if (hasBackArrow) 1 else 0)
            parcel.writeSerializable(timeZone)
            parcel.writeInt(statusList.size)
            // map is used only for its side effect of writing each name.
            statusList.map { parcel.writeString(it.name) }
            parcel.writeInt(if (isToolbarEnabled) 1 else 0)
            parcel.writeInt(bookingSubHeaderResId)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<BookingConfig> {
                override fun createFromParcel(parcel: Parcel): BookingConfig {
                    val hasBackArrow = parcel.readInt() != 0
                    val timeZone = parcel.readSerializable() as TimeZone
                    val size = parcel.readInt()
                    // Reads back the count written first, then exactly that many names.
                    val statusList = ArrayList<BookingStatus>(size).apply {
                        repeat(size) {
                            // valueOf throws IllegalArgumentException for a name with no matching
                            // constant, and !! throws on a null string.
                            add(BookingStatus.valueOf(parcel.readString()!!))
                        }
                    }
                    val isToolbarEnabled = parcel.readInt() != 0
                    val bookingSubHeaderResId = parcel.readInt()
                    // Arguments are positional and follow the constructor's parameter order.
                    return BookingConfig(hasBackArrow, timeZone, statusList, isToolbarEnabled, bookingSubHeaderResId)
                }

                override fun newArray(size: Int): Array<BookingConfig?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }
}
