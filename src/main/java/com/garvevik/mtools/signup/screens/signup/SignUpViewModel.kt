/*
 * Backs a two-step sign-up. loadSignUpAttributes fetches sign-up attributes and publishes the
 * enabled, known opt-ins through optIns, each paired with a label resource. signUp then sends the
 * username, the password and the opt-ins of the caller's chosen items to the repository. On
 * success it saves the returned credentials in the session manager and publishes them with those
 * opt-ins as a SignUpResult. Each step has its own loading flag, and both steps report failures
 * through the shared errors stream.
 */
package com.garvevik.mtools.signup.screens.signup

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.garvevik.mtools.core.ConsumableValue
import com.garvevik.mtools.core.businesslayer.repository.model.Result
import com.garvevik.mtools.core.config.model.MToolsOptIn
import com.garvevik.mtools.core.config.model.MToolsOptInType
import com.garvevik.mtools.core.session.AuthSessionManager
import com.garvevik.mtools.core.session.model.AppCredentials
import com.garvevik.mtools.core.ui.architecture.BaseViewModel
import com.garvevik.mtools.signup.SignUpStrings
import com.garvevik.mtools.signup.businesslayer.repository.MToolsUserRepository
import com.garvevik.mtools.signup.screens.signup.optins.model.SignUpOptInItemUiM
import kotlinx.coroutines.launch

class SignUpViewModel(
    private val repository: MToolsUserRepository,
    private val sessionManager: AuthSessionManager
) : BaseViewModel() {

    private val mutableErrors = MutableLiveData<ConsumableValue<Throwable>>()
    private val mutableSignUpLoading = MutableLiveData<Boolean>()
    private val mutableSignUpResult = MutableLiveData<ConsumableValue<SignUpResult>>()
    private val mutableOptIns = MutableLiveData<ConsumableValue<List<SignUpOptInItemUiM>>>()
    private val mutableAttributesLoading = MutableLiveData<Boolean>()

    val errors: LiveData<ConsumableValue<Throwable>> get() = mutableErrors
    val signUpResult: LiveData<ConsumableValue<SignUpResult>> get() = mutableSignUpResult
    val signUpLoading: LiveData<Boolean> get() = mutableSignUpLoading
    val optIns: LiveData<ConsumableValue<List<SignUpOptInItemUiM>>> get() = mutableOptIns
    val attributesLoading: LiveData<Boolean> get() = mutableAttributesLoading

    /**
     * Maps an opt-in type to its label string resource. Any type other than MARKETING or TRACKING
     * falls back to the marketing label, although UNKNOWN entries are filtered out before this is
     * called.
     */
    private fun optInStringResId(type: MToolsOptInType): Int {
        return when (type) {
            MToolsOptInType.MARKETING -> SignUpStrings.marketingOptInLabel
            MToolsOptInType.TRACKING -> SignUpStrings.trackingOptInLabel
            else -> SignUpStrings.marketingOptInLabel
        }
    }

    /**
     * Unwraps each UI item back to the MToolsOptIn it carries, keeping the list order; an empty
     * list gives an empty list.
     */
    fun optInListFrom(signUpList: List<SignUpOptInItemUiM>): List<MToolsOptIn> = signUpList.map { it.optIn }

    fun loadSignUpAttributes() {
        viewModelScope.launch {
            mutableAttributesLoading.postValue(true)
            when (val result = repository.getSingUpAttributes()) {
                is Result.Success -> {
                    // Keeps only enabled opt-ins of a known type. Example: for [MARKETING enabled,
                    // TRACKING disabled, UNKNOWN enabled], only the MARKETING entry survives,
                    // giving one item labelled with marketingOptInLabel.
                    mutableOptIns.postValue(
                        ConsumableValue(
                            result.data.optInList
                                .asSequence()
                                .filter { it.type != MToolsOptInType.UNKNOWN && it.enabled }
                                .map { optIn -> SignUpOptInItemUiM(optInStringResId(optIn.type), optIn) }
                                .toList()
                        )
                    )
                }
                is Result.Error -> mutableErrors.postValue(ConsumableValue(result.exception))
            }
            // Runs after either branch, so the attributes loading flag is cleared on success and
            // on failure alike.
            mutableAttributesLoading.postValue(false)
        }
    }

    fun signUp(username: String, password: String, signUpList: List<SignUpOptInItemUiM>) {
        viewModelScope.launch {
            mutableSignUpLoading.postValue(true)
            // The opt-ins sent are taken from the signUpList argument, not from the list published
            // by loadSignUpAttributes, so the caller decides which items count as chosen.
            when (val result = repository.signUp(username, password, optInListFrom(signUpList))) {
                is Result.Success -> {
                    // Credentials are stored in the session before the result is posted, so
                    // observers of signUpResult see an already saved session.
                    sessionManager.saveAppCredentials(result.data)
                    mutableSignUpResult.postValue(
                        ConsumableValue(
                            SignUpResult(
                                appCredentials = result.data,
                                optIns = optInListFrom(signUpList)
                            )
                        )
                    )
                }
                is Result.Error -> mutableErrors.postValue(ConsumableValue(result.exception))
            }
            mutableSignUpLoading.postValue(false)
        }
    }

    /**
     * appCredentials is private, so outside this class only optIns can be read, yet as a
     * constructor property it still takes part in the generated equals, hashCode, toString and
     * copy.
     */
    data class SignUpResult(
        private val appCredentials: AppCredentials,
        val optIns: List<MToolsOptIn>
    )
}
