/*
 * Runs the email verification screen's two actions, submitting a code and asking for a new one,
 * each in its own viewModelScope coroutine that calls the repository and turns the Result into
 * LiveData. Each outcome goes to its own flow, wrapped in ConsumableValue. Both actions share the
 * single loading flag, which is set before the repository call and cleared after either outcome.
 */
package com.garvevik.mtools.signup.screens.emailverification

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.garvevik.mtools.core.ConsumableValue
import com.garvevik.mtools.core.businesslayer.repository.model.Result
import com.garvevik.mtools.core.ui.architecture.BaseViewModel
import com.garvevik.mtools.signup.businesslayer.repository.MToolsUserRepository
import kotlinx.coroutines.launch

class EmailVerificationViewModel(
        private val mToolsUserRepository: MToolsUserRepository,
) : BaseViewModel() {

    // region VerifySuccess flow

    private val verifySuccessMutable = MutableLiveData<ConsumableValue<Boolean>>()
    val verifySuccess: LiveData<ConsumableValue<Boolean>> = verifySuccessMutable

    // endregion

    // region LoadingFlow

    private val loadingMutable = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean> = loadingMutable

    // endregion

    // region VerifyErrorFlow

    private val verifyErrorMutable = MutableLiveData<ConsumableValue<Throwable>>()
    val verifyError: LiveData<ConsumableValue<Throwable>> = verifyErrorMutable

    // endregion

    // region ResendErrorFlow

    private val resendErrorMutable = MutableLiveData<ConsumableValue<Throwable>>()
    val resendError: LiveData<ConsumableValue<Throwable>> = resendErrorMutable

    // endregion

    // region ResentFlow

    private val resendSuccessMutable = MutableLiveData<ConsumableValue<Boolean>>()
    val resendSuccess: LiveData<ConsumableValue<Boolean>> = resendSuccessMutable

    // endregion

    fun requestResentVerificationCode() {
        viewModelScope.launch {
            // postValue is used, so each value reaches observers through the main thread rather
            // than being set in place.
            loadingMutable.postValue(true)

            // Success posts true to resendSuccess, and Error posts the repository's exception to
            // resendError; the verify flows are left untouched.
            when (val result = mToolsUserRepository.requestVerificationCode()) {
                is Result.Success -> {
                    resendSuccessMutable.postValue(ConsumableValue(true))
                }
                is Result.Error -> {
                    resendErrorMutable.postValue(ConsumableValue(result.exception))
                }
            }

            // This sits after the when, so loading is cleared whether the resend succeeded or
            // failed.
            loadingMutable.postValue(false)
        }
    }

    fun submitVerificationCode(verificationCode: String) {
        viewModelScope.launch {
            loadingMutable.postValue(true)

            // The code goes to the repository exactly as the view passed it; no trimming or empty
            // check happens here.
            when (val verifyResult = mToolsUserRepository.submitVerificationCode(verificationCode)) {
                is Result.Success -> {
                    verifySuccessMutable.postValue(ConsumableValue(true))
                }
                is Result.Error -> {
                    verifyErrorMutable.postValue(ConsumableValue(verifyResult.exception))
                }
            }

            // This is reached after both branches, so a failed verification also ends the loading
            // state.
            loadingMutable.postValue(false)
        }
    }
}
