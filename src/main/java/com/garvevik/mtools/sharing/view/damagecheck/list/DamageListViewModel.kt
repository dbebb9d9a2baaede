/*
 * Loads a vehicle's damages from SharingRepository on the view model's coroutine scope and exposes
 * the outcome through LiveData. Each call posts a loading flag of true, then either the damage
 * list or an ActionError, and finally false. Error and loading values are wrapped in
 * ConsumableValue, while the damage list is posted as is.
 */
package com.garvevik.mtools.sharing.view.damagecheck.list

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.garvevik.mtools.core.ConsumableValue
import com.garvevik.mtools.core.businesslayer.repository.model.Result
import com.garvevik.mtools.core.errorhandling.exceptions.MToolsNetworkException
import com.garvevik.mtools.core.ui.architecture.BaseViewModel
import com.garvevik.mtools.sharing.businesslayer.model.VehicleDamage
import com.garvevik.mtools.sharing.businesslayer.repository.SharingRepository
import kotlinx.coroutines.launch
import timber.log.Timber

class DamageListViewModel(private val repository: SharingRepository) : BaseViewModel() {

    val damages: LiveData<List<VehicleDamage>>
        get() = _damages
    private val _damages = MutableLiveData<List<VehicleDamage>>()

    val actionError: LiveData<ConsumableValue<ActionError>>
        get() = _actionError
    private val _actionError = MutableLiveData<ConsumableValue<ActionError>>()

    val loadingState: LiveData<ConsumableValue<Boolean>>
        get() = _loadingState
    private val _loadingState = MutableLiveData<ConsumableValue<Boolean>>()

    /**
     * Each call launches a new coroutine without cancelling earlier ones, so overlapping calls
     * each post their own results.
     */
    fun listDamages(vehicleId: String) {
        viewModelScope.launch {
            _loadingState.postValue(ConsumableValue(true))

            repository.listDamages(vehicleId).also { result ->
                when (result) {
                    is Result.Success -> _damages.postValue(result.data)
                    is Result.Error -> {
                        result.exception.also {
                            Timber.e(it)
                            // Only MToolsNetworkException supplies a description; any other
                            // exception gives a null message, but the throwable is still passed
                            // on.
                            val message = if (it is MToolsNetworkException) it.description else null
                            _actionError.postValue(ConsumableValue(
                                    ActionError(message, it)))
                        }
                    }
                }
            }

            // Runs after both branches, so the flag is cleared after either a success or an error.
            _loadingState.postValue(ConsumableValue(false))
        }
    }

    /**
     * Pairs an optional message with the exception it came from.
     */
    data class ActionError(val message: String?, val error: Throwable)
}
