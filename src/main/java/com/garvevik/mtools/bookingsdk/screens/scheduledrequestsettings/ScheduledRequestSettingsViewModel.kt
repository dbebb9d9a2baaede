/*
 * Backs the scheduled-request settings screen by loading and saving the request and display
 * options through BookingHelpers, and posting a rebuilt settings model to LiveData after every
 * load or save. setContext must be called before any load or save, because the repository is
 * lateinit. Each rebuild maps the fixed option lists to copies where only the row whose value
 * matches the chosen option is checked. A stored value that is missing falls back to ALWAYS.
 */
package com.garvevik.mtools.bookingsdk.screens.scheduledrequestsettings

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.garvevik.mtools.bookingsdk.R
import com.garvevik.mtools.bookingsdk.businesslayer.BookingHelpers
import com.garvevik.mtools.bookingsdk.businesslayer.model.ScheduledNotificationDisplayOption
import com.garvevik.mtools.bookingsdk.businesslayer.model.ScheduledNotificationRequestOption
import com.garvevik.mtools.core.ui.architecture.BaseViewModel

import kotlinx.coroutines.launch

internal class ScheduledRequestSettingsViewModel : BaseViewModel() {
    /**
     * Backing LiveData, exposed read-only through getLiveSettings.
     */
    private val liveSettings = MutableLiveData<ScheduledSettingsModel>()
    /**
     * Set by setContext. Any load or save before that throws UninitializedPropertyAccessException.
     */
    private lateinit var repository: BookingHelpers

    /**
     * Template rows, all unchecked. buildSettings copies them and never changes these lists.
     */
    private val requestOptions: List<NotificationOption.RequestNotification> = listOf(
        NotificationOption.RequestNotification(R.string.request_option_while_online, false, ScheduledNotificationRequestOption.WHILE_ONLINE),
        NotificationOption.RequestNotification(R.string.request_option_always, false, ScheduledNotificationRequestOption.ALWAYS),
        NotificationOption.RequestNotification(R.string.request_option_never, false, ScheduledNotificationRequestOption.NEVER),
    )
    private val displayOptions: List<NotificationOption.NotificationDisplay> = listOf(
        NotificationOption.NotificationDisplay(R.string.display_option_while_not_busy, false, ScheduledNotificationDisplayOption.WHILE_NOT_BUSY),
        NotificationOption.NotificationDisplay(R.string.display_option_always, false, ScheduledNotificationDisplayOption.ALWAYS),
        NotificationOption.NotificationDisplay(R.string.display_option_never, false, ScheduledNotificationDisplayOption.NEVER),
    )

    fun setContext(context: Context) {
        repository = BookingHelpers(context)
    }

    // Display options are hidden when scheduled requests are never notified
    private fun buildSettings(request: ScheduledNotificationRequestOption, display: ScheduledNotificationDisplayOption?): ScheduledSettingsModel {

        // Example: request WHILE_ONLINE with display ALWAYS checks only the first request row and
        // the second display row. Request NEVER checks only the third request row and sets the
        // display list to null.
        return ScheduledSettingsModel(
                requestOptions.map { it.copy(isChecked = it.getValue() == request) },
                if (request == ScheduledNotificationRequestOption.NEVER) {
                    null
                } else {
                    displayOptions.map { it.copy(isChecked = it.getValue() == display) }
                }
        )
    }

    private fun postSettings(request: ScheduledNotificationRequestOption, display: ScheduledNotificationDisplayOption?) {
        val model = buildSettings(request, display)
        // postValue may be called from any thread and delivers on the main thread. If several
        // posts land before delivery, only the last is kept.
        liveSettings.postValue(model)
    }

    /**
     * Built once on first access with both options set to ALWAYS. It reads nothing from the
     * repository and is never posted to liveSettings.
     */
    val settings: ScheduledSettingsModel by lazy {
        buildSettings(
                ScheduledNotificationRequestOption.ALWAYS,
                ScheduledNotificationDisplayOption.ALWAYS
        )
    }

    fun getLiveSettings(): LiveData<ScheduledSettingsModel> = liveSettings

    /**
     * Runs in viewModelScope, so the work is cancelled when the ViewModel is cleared. Null stored
     * values fall back to ALWAYS.
     */
    fun loadSettings() {
        viewModelScope.launch {
            val requestOption = repository.loadRequestOption() ?: ScheduledNotificationRequestOption.ALWAYS
            val displayOption = repository.loadDisplayOption() ?: ScheduledNotificationDisplayOption.ALWAYS
            postSettings(requestOption, displayOption)
        }
    }

    /**
     * Saves first and then reads the request option back, so the posted model pairs the new
     * display choice with the stored request option.
     */
    fun saveDisplayAndNotify(displayType: ScheduledNotificationDisplayOption) {
        viewModelScope.launch {
            repository.saveDisplay(displayType)
            val requestOption = repository.loadRequestOption() ?: ScheduledNotificationRequestOption.ALWAYS
            // With no stored request option the ALWAYS fallback is posted, the same as when
            // loading.
            postSettings(requestOption, displayType)
        }
    }

    /**
     * The save finishes before the display option is read. The new request option is posted as
     * passed, not read back.
     */
    fun saveRequestAndNotify(optionType: ScheduledNotificationRequestOption) {
        viewModelScope.launch {
            repository.saveRequest(optionType)
            // With no stored display option the ALWAYS fallback is posted, the same as when
            // loading. When optionType is NEVER, the rows are dropped.
            val displayOption = repository.loadDisplayOption() ?: ScheduledNotificationDisplayOption.ALWAYS
            postSettings(optionType, displayOption)
        }
    }

}
