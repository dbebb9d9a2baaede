/*
 * Loads the active user's opt-ins and updates single opt-ins through MToolsUserRepository, then
 * publishes the results to the screen through LiveData. Each operation runs in viewModelScope. It
 * sets loading to true, awaits the repository Result and then sets loading to false. On success,
 * each opt-in is paired with a label and icon from mapTypeToResources to form an
 * OptInSettingsItem. Full lists go to optInsList and single updates go to optInUpdate, while
 * failures from both operations share the optIns stream.
 */
package com.garvevik.mtools.signup.screens.optins

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.garvevik.mtools.core.ConsumableValue
import com.garvevik.mtools.core.businesslayer.repository.model.Result
import com.garvevik.mtools.core.config.model.MToolsOptInType
import com.garvevik.mtools.core.ui.architecture.BaseViewModel
import com.garvevik.mtools.signup.IconRes
import com.garvevik.mtools.signup.SignUpStrings
import com.garvevik.mtools.signup.businesslayer.repository.MToolsUserRepository
import com.garvevik.mtools.signup.screens.optins.model.OptInSettingsItem
import kotlinx.coroutines.launch

class OptInsViewModel(
    private val userRepository: MToolsUserRepository
) : BaseViewModel() {

    // OPT INS
    sealed class OptInFailure {
        /**
         * Carries the repository exception from a failed list load, which may be null.
         */
        data class OptInListLoad(val error: Throwable?) : OptInFailure()
        /**
         * Keeps the requested type so the observer can tell which opt-in update failed.
         */
        data class OptInUpdate(val type: MToolsOptInType, val error: Throwable?) : OptInFailure()
    }

    // LiveData
    private val optInsLiveData = MutableLiveData<ConsumableValue<OptInFailure>>()
    private val loadingLiveData = MutableLiveData<Boolean>()
    private val optInsListLiveData = MutableLiveData<ConsumableValue<List<OptInSettingsItem>>>()
    private val optInUpdateLiveData = MutableLiveData<ConsumableValue<OptInSettingsItem>>()

    val optIns: LiveData<ConsumableValue<OptInFailure>> = optInsLiveData
    val loading: LiveData<Boolean> = loadingLiveData
    val optInsList: LiveData<ConsumableValue<List<OptInSettingsItem>>> = optInsListLiveData
    val optInUpdate: LiveData<ConsumableValue<OptInSettingsItem>> = optInUpdateLiveData


    /**
     * Returns the string resource first and the icon second. All branches use IconRes.optIn, and
     * any type other than MARKETING or TRACKING falls back to the marketing label.
     */
    private fun mapTypeToResources(type: MToolsOptInType): Pair<Int, Int> {
        // label & icon
        return when (type) {
            MToolsOptInType.MARKETING -> (SignUpStrings.optInMarketing to IconRes.optIn)
            MToolsOptInType.TRACKING -> (SignUpStrings.optInTracking to IconRes.optIn)
            else -> (SignUpStrings.optInMarketing to IconRes.optIn)
        }
    }

    fun loadOptIns() {
        viewModelScope.launch {
            loadingLiveData.postValue(true)
            // UNKNOWN opt-ins are dropped before mapping, so a response holding only UNKNOWN
            // entries posts an empty list rather than a failure.
            when (val optIns = userRepository.getActiveUserOptIns()) {
                is Result.Success -> optInsListLiveData.postValue(ConsumableValue(optIns.data
                    .filter { it.type != MToolsOptInType.UNKNOWN }
                    .map {
                        val (label, icon) = mapTypeToResources(it.type)
                        OptInSettingsItem(
                            iconRes = icon,
                            labelRes = label,
                            optIn = it
                        )
                    })
                )
                is Result.Error -> optInsLiveData.postValue(ConsumableValue(OptInFailure.OptInListLoad(optIns.exception)))
            }
            // Runs after either branch, so loading goes back to false on success and on error
            // alike.
            loadingLiveData.postValue(false)
        }
    }

    fun updateOptIn(type: MToolsOptInType, status: Boolean) {
        viewModelScope.launch {
            loadingLiveData.postValue(true)
            // The item is built from the type in the returned data, while a failure reports the
            // type that was requested.
            when (val optIn = userRepository.updateUserOptIn(type, status)) {
                is Result.Success -> {
                    val (label, icon) = mapTypeToResources(optIn.data.type)
                    optInUpdateLiveData.postValue(ConsumableValue(OptInSettingsItem(
                        iconRes = icon,
                        labelRes = label,
                        optIn = optIn.data
                    )))
                }
                is Result.Error -> {
                    optInsLiveData.postValue(ConsumableValue(OptInFailure.OptInUpdate(type, optIn.exception)))
                }
            }
            loadingLiveData.postValue(false)
        }
    }
}
