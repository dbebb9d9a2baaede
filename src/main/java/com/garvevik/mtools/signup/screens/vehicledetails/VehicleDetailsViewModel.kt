package com.garvevik.mtools.signup.screens.vehicledetails

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.garvevik.mtools.core.ConsumableValue
import com.garvevik.mtools.core.businesslayer.repository.model.Result
import com.garvevik.mtools.core.ui.architecture.BaseViewModel
import com.garvevik.mtools.signup.businesslayer.repository.MToolsUserRepository
import com.garvevik.mtools.signup.businesslayer.repository.model.VehicleDetails
import kotlinx.coroutines.launch

class VehicleDetailsViewModel(private val mToolsUserRepository: MToolsUserRepository) : BaseViewModel() {

    private var detailsFetched = false

    private val mutableLoading = MutableLiveData<Boolean>()
    private val mutableDetailsLoaded = MutableLiveData<ConsumableValue<VehicleDetails>>()
    private val mutableDetailsReady = MutableLiveData<ConsumableValue<VehicleDetails>>()
    private val mutableDetailsError = MutableLiveData<ConsumableValue<Throwable>>()
    private val mutableSnackbarError = MutableLiveData<ConsumableValue<Throwable>>()

    val loading: LiveData<Boolean> = mutableLoading
    /** The details as saved by a submit. */
    val detailsLoaded: LiveData<ConsumableValue<VehicleDetails>> = mutableDetailsLoaded
    /** The details fetched to fill the form. */
    val detailsReady: LiveData<ConsumableValue<VehicleDetails>> = mutableDetailsReady
    val detailsError: LiveData<ConsumableValue<Throwable>> = mutableDetailsError
    val snackbarError: LiveData<ConsumableValue<Throwable>> = mutableSnackbarError

    /**
     * Only the first call decides; without fetching, the empty form is ready at once.
     */
    fun loadExistingDetails(fetch: Boolean) {
        if (detailsFetched) return
        detailsFetched = true
        if (fetch) refresh() else mutableDetailsReady.value = ConsumableValue(VehicleDetails(null, null, null))
    }

    fun refresh() {
        viewModelScope.launch {
            mutableLoading.postValue(true)
            when (val result = mToolsUserRepository.getUserVehicleDetails()) {
                is Result.Success -> mutableDetailsReady.postValue(ConsumableValue(result.data))
                is Result.Error -> mutableDetailsError.postValue(ConsumableValue(result.exception))
            }
            mutableLoading.postValue(false)
        }
    }

    fun submit(make: String?, model: String?, licensePlate: String?) {
        viewModelScope.launch {
            mutableLoading.postValue(true)
            when (val result = mToolsUserRepository.submitUserVehicleDetails(VehicleDetails(make, model, licensePlate))) {
                is Result.Success -> mutableDetailsLoaded.postValue(ConsumableValue(result.data))
                is Result.Error -> mutableSnackbarError.postValue(ConsumableValue(result.exception))
            }
            mutableLoading.postValue(false)
        }
    }
}
