/*
 * Turns a repository fetch of bookings by status into a list for the UI, exposed as three LiveData
 * streams: the list, loading state and one-shot errors. setTimeZone must run before a load
 * finishes, because the lateinit timeZone is read while the bookings are grouped. loadBookings
 * starts a coroutine that fetches, then sorts the bookings newest first on a background
 * dispatcher. It then inserts a month header before the first booking of each month and year.
 */
package com.garvevik.mtools.sharing.view.booking.list

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garvevik.mtools.core.ConsumableValue
import com.garvevik.mtools.core.businesslayer.repository.model.Result
import com.garvevik.mtools.core.utils.CalendarUtils
import com.garvevik.mtools.sharing.businesslayer.model.BookingStatus
import com.garvevik.mtools.sharing.businesslayer.model.SharingBooking
import com.garvevik.mtools.sharing.businesslayer.repository.SharingRepository
import com.garvevik.mtools.sharing.view.booking.list.model.BookingElementUiM
import com.garvevik.mtools.sharing.view.booking.list.model.BookingHeaderItemUiM
import com.garvevik.mtools.sharing.view.booking.list.model.BookingItemUiM
import io.reactivex.disposables.CompositeDisposable
import java.util.TimeZone
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

@Suppress("TooManyFunctions")
class BookingsListViewModel(
    private val sharingRepository: SharingRepository
) : ViewModel() {

    val bookings: LiveData<List<BookingElementUiM>>
        get() = bookingsLiveData

    val errors: LiveData<ConsumableValue<Throwable>>
        get() = errorLiveData

    val loading: LiveData<Boolean>
        get() = loadingLiveData

    private val errorLiveData = MutableLiveData<ConsumableValue<Throwable>>()
    private val loadingLiveData = MutableLiveData<Boolean>()
    private val bookingsLiveData = MutableLiveData<List<BookingElementUiM>>()

    private val disposables = CompositeDisposable()

    /**
     * Only setTimeZone reads this flag; while it is true, calls to setTimeZone are ignored.
     */
    private var timeZoneLocked: Boolean = false
    /**
     * Must be set through setTimeZone before createBookingListWithHeaders runs; otherwise reading
     * it throws UninitializedPropertyAccessException.
     */
    private lateinit var timeZone: TimeZone


    override fun onCleared() {
        disposables.clear()
    }

    private fun isLoading() = loadingLiveData.value ?: false

    /**
     * Sets the time zone used for the booking dates, unless the time zone is locked.
     */
    fun setTimeZone(timeZone: TimeZone) {
        if (!timeZoneLocked) this.timeZone = timeZone
    }

    /**
     * Loads the bookings with the given statuses.
     */
    fun loadBookings(statusList: List<BookingStatus>) {
        // A call made while a load is in progress is dropped, not queued, so its status list is
        // never fetched.
        if (isLoading()) return
        viewModelScope.launch {
            loadingLiveData.postValue(true)
            // Success replaces the whole list with the grouped result; Error leaves the previous
            // list in place and only reports the exception.
            when (val result = sharingRepository.fetchBookingByStatusList(statusList)) {
                is Result.Success -> bookingsLiveData.postValue(createBookingListWithHeaders(result.data))
                is Result.Error -> {
                    errorLiveData.postValue(ConsumableValue(result.exception))
                    Timber.e(result.exception)
                }
            }
            // Reached after both result branches, so the loading flag is cleared whether the fetch
            // succeeded or failed.
            loadingLiveData.postValue(false)
        }
    }

    /**
     * Iterate through the list of bookings and create a new list with header items for every month.
     * We know that for each month we need a new header if:
     *
     * 1. It is the first item of the list OR
     * 2. The month of the createdAt date is not yet in the set of viewed months.
     */
    private suspend fun createBookingListWithHeaders(bookings: List<SharingBooking>): List<BookingElementUiM> {
        // Runs on Dispatchers.Default so that sorting and grouping stay off the main thread. An
        // empty input gives an empty list.
        return withContext(Dispatchers.Default) {
            bookings
                .sortedWith(DescendingDateComparator())
                .foldIndexed(
                    HashSet<Pair<Int, Int>>() to emptyList<BookingElementUiM>(),
                    { index: Int, inList: Pair<MutableSet<Pair<Int, Int>>, List<BookingElementUiM>>,
                      booking: SharingBooking ->
                        val targetList = inList.second.toMutableList()
                        // The month and year are both taken in the chosen time zone. A booking
                        // near midnight at the end of a month can therefore be grouped under a
                        // different month in another zone.
                        val datePair = CalendarUtils.getMonth(booking.createdAt, timeZone) to
                                CalendarUtils.getYear(booking.createdAt, timeZone)
                        // After the descending sort, the first booking seen for a month is its
                        // newest one. Example: 5 Mar, 20 Feb and 2 Mar are sorted to 5 Mar, 2 Mar,
                        // 20 Feb and produce Header(5 Mar), Item, Item, Header(20 Feb), Item.
                        if (!inList.first.contains(datePair)) {
                            inList.first.add(datePair)
                            targetList.add(BookingHeaderItemUiM(booking.createdAt))
                        }
                        targetList.add(BookingItemUiM(booking))
                        inList.first to targetList
                    }
                ).second
        }
    }

    /**
     * Puts the later createdAt first by swapping the operands. Bookings with equal times compare
     * as 0 and keep their input order, because sortedWith is stable.
     */
    private class DescendingDateComparator : Comparator<SharingBooking> {
        override fun compare(o1: SharingBooking, o2: SharingBooking): Int = compareValues(
            o2.createdAt.time,
            o1.createdAt.time
        )
    }
}
