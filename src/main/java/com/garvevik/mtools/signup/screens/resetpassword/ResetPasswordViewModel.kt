/*
 * Runs the password reset request for the fragment and reports the result through three LiveData
 * streams: loading, a one-shot success event and a one-shot error event. Each request sets loading
 * on, calls the user repository, posts either success or the error, then sets loading off.
 */
package com.garvevik.mtools.signup.screens.resetpassword

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.garvevik.mtools.core.ConsumableValue
import com.garvevik.mtools.core.businesslayer.repository.model.Result
import com.garvevik.mtools.core.ui.architecture.BaseViewModel
import com.garvevik.mtools.signup.businesslayer.repository.MToolsUserRepository
import kotlinx.coroutines.launch

class ResetPasswordViewModel internal constructor(
    private val mToolsUserRepository: MToolsUserRepository
) : BaseViewModel() {

    /**
     * The mutable holders stay private, and only the read-only LiveData views below are exposed.
     */
    private val successEvent = MutableLiveData<ConsumableValue<Boolean>>()
    private val loadingState = MutableLiveData<Boolean>()
    private val errorEvent = MutableLiveData<ConsumableValue<Throwable>>()

    val success: LiveData<ConsumableValue<Boolean>> = successEvent
    val loading: LiveData<Boolean> = loadingState
    val error: LiveData<ConsumableValue<Throwable>> = errorEvent

    fun resetPassword(email: String) {
        // The coroutine runs in viewModelScope, so it is cancelled when the view model is cleared.
        viewModelScope.launch {
            loadingState.postValue(true)
            // A Success result posts a new ConsumableValue(true), and an Error result posts the
            // repository's exception wrapped the same way.
            when (val result = mToolsUserRepository.resetPassword(email)) {
                is Result.Success -> successEvent.postValue(ConsumableValue(true))
                is Result.Error -> errorEvent.postValue(ConsumableValue(result.exception))
            }
            // Runs after either outcome, so the form is re-enabled whether the request succeeded
            // or failed.
            loadingState.postValue(false)
        }
    }
}
