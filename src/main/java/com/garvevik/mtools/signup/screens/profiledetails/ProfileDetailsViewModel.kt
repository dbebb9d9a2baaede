/*
 * Loads and submits the user's profile details through the repository and reports the outcome
 * through LiveData. Both operations launch a coroutine in viewModelScope that posts loading as
 * true, awaits the repository, and posts either the data or the exception wrapped in
 * ConsumableValue. It then posts loading as false. The date of birth is kept here as mutable
 * state, so the caller must set it before submitting.
 */
package com.garvevik.mtools.signup.screens.profiledetails

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.garvevik.mtools.core.ConsumableValue
import com.garvevik.mtools.core.businesslayer.repository.model.Result
import com.garvevik.mtools.core.ui.architecture.BaseViewModel
import com.garvevik.mtools.signup.businesslayer.repository.MToolsUserRepository
import com.garvevik.mtools.signup.businesslayer.repository.model.UserProfileDetails
import java.util.Calendar
import kotlinx.coroutines.launch

class ProfileDetailsViewModel(private val mToolsUserRepository: MToolsUserRepository) : BaseViewModel() {

    /**
     * Read only when the submit coroutine calls the repository; a null value is passed through
     * unchanged.
     */
    var dateOfBirth: Long? = null
    /**
     * Set on the first call to loadProfileDetailsOnce whether or not that call fetches, so a first
     * call with false also blocks every later fetch through that method.
     */
    private var profileDetailsFetched = false

    private val mutableLoading = MutableLiveData<Boolean>()
    private val mutableSubmitError = MutableLiveData<ConsumableValue<Throwable>>()
    private val mutableSubmitResult = MutableLiveData<ConsumableValue<UserProfileDetails>>()
    private val mutableFetchError = MutableLiveData<ConsumableValue<Throwable>>()
    private val mutableFetchResult = MutableLiveData<ConsumableValue<UserProfileDetails>>()

    val submitError: LiveData<ConsumableValue<Throwable>> = mutableSubmitError
    val submitResult: LiveData<ConsumableValue<UserProfileDetails>> = mutableSubmitResult
    val loading: LiveData<Boolean> = mutableLoading
    val fetchError: LiveData<ConsumableValue<Throwable>> = mutableFetchError
    val fetchResult: LiveData<ConsumableValue<UserProfileDetails>> = mutableFetchResult

    /**
     * With subtractYears true the result is the current date and time moved back MIN_AGE years,
     * for example 18 years before today; with false it is simply now.
     */
    fun getBirthDateCalendar(subtractYears: Boolean): Calendar {
        val calendar = Calendar.getInstance()
        if (subtractYears) calendar.add(Calendar.YEAR, MIN_AGE * (-1))
        return calendar
    }

    fun fetchProfileDetails() {
        viewModelScope.launch {
            mutableLoading.postValue(true)

            val result = mToolsUserRepository.getUserProfileDetails()
            // A result that is neither Success nor Error posts nothing here, but loading is still
            // reset below.
            if (result is Result.Success) {
                mutableFetchResult.postValue(ConsumableValue(result.data))
            } else if (result is Result.Error) {
                mutableFetchError.postValue(ConsumableValue(result.exception))
            }

            mutableLoading.postValue(false)
        }
    }

    fun loadProfileDetailsOnce(fetch: Boolean) {
        if (profileDetailsFetched) return

        profileDetailsFetched = true

        // fetchProfileDetails itself has no guard, so calling it directly always refetches.
        if (fetch) fetchProfileDetails()
    }

    fun submitProfileDetails(firstName: String, lastName: String, phone: String?) {
        viewModelScope.launch {
            mutableLoading.postValue(true)

            val result = mToolsUserRepository.submitProfileDetails(
                    firstName,
                    lastName,
                    dateOfBirth,
                    phone
            )
            if (result is Result.Success) {
                mutableSubmitResult.postValue(ConsumableValue(result.data))
            } else if (result is Result.Error) {
                mutableSubmitError.postValue(ConsumableValue(result.exception))
            }

            mutableLoading.postValue(false)
        }
    }

    companion object {
        // Minimum age in years that the birthday picker allows
        private const val MIN_AGE = 18
    }
}
