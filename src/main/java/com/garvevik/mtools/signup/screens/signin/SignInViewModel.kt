/*
 * Drives sign-in: signIn launches a coroutine in the view model scope that raises the loading
 * flag, asks the repository to authenticate, and on success stores the returned credentials in the
 * session manager before publishing them through credentials, while a failure publishes its
 * exception through errors. The loading flag is lowered after either branch.
 */
package com.garvevik.mtools.signup.screens.signin

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.garvevik.mtools.core.ConsumableValue
import com.garvevik.mtools.core.businesslayer.repository.model.Result
import com.garvevik.mtools.core.session.AuthSessionManager
import com.garvevik.mtools.core.session.model.AppCredentials
import com.garvevik.mtools.core.ui.architecture.BaseViewModel
import com.garvevik.mtools.signup.businesslayer.repository.MToolsUserRepository
import kotlinx.coroutines.launch

class SignInViewModel(
    private val repository: MToolsUserRepository,
    private val sessionManager: AuthSessionManager,
) : BaseViewModel() {

    /**
     * The errors and credentials streams carry one-off outcomes wrapped in ConsumableValue, while
     * loading holds a plain Boolean state.
     */
    private val mutableErrors = MutableLiveData<ConsumableValue<Throwable>>()
    private val mutableLoading = MutableLiveData<Boolean>()
    private val mutableCredentials = MutableLiveData<ConsumableValue<AppCredentials>>()

    val errors: LiveData<ConsumableValue<Throwable>> get() = mutableErrors
    val loading: LiveData<Boolean> get() = mutableLoading
    val credentials: LiveData<ConsumableValue<AppCredentials>> get() = mutableCredentials

    fun signIn(username: String, password: String) {
        viewModelScope.launch {
            mutableLoading.postValue(true)
            when (val result = repository.signIn(username, password)) {
                is Result.Success -> {
                    // Credentials are saved to the session before being posted, so an observer
                    // reacting to credentials finds the session already stored.
                    sessionManager.saveAppCredentials(result.data)
                    mutableCredentials.postValue(ConsumableValue(result.data))
                }
                is Result.Error -> mutableErrors.postValue(ConsumableValue(result.exception))
            }
            // Runs after both result branches, so loading returns to false whether sign-in
            // succeeded or failed.
            mutableLoading.postValue(false)
        }
    }
}
