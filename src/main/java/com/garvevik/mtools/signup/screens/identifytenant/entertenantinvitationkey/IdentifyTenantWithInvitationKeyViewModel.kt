/*
 * Resolves a tenant from an invitation key by asking the repository for the driver tenant config,
 * with the platform argument fixed to "android". On success it records the config's client
 * identifier in TenantClientNameManager, then publishes the config. On failure it logs the
 * exception and publishes it to the error flow. A loading flag brackets the call in both cases.
 */
package com.garvevik.mtools.signup.screens.identifytenant.entertenantinvitationkey

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.garvevik.mtools.core.ConsumableValue
import com.garvevik.mtools.core.businesslayer.repository.model.Result
import com.garvevik.mtools.core.config.TenantClientNameManager
import com.garvevik.mtools.core.ui.architecture.BaseViewModel
import com.garvevik.mtools.signup.businesslayer.repository.MToolsUserRepository
import com.garvevik.mtools.signup.businesslayer.repository.model.DriverTenantConfig
import kotlinx.coroutines.launch
import timber.log.Timber

class IdentifyTenantWithInvitationKeyViewModel(
        private val mToolsUserRepository: MToolsUserRepository,
        private val appClientNameManager: TenantClientNameManager
) : BaseViewModel() {

    companion object {
        private val tag = IdentifyTenantWithInvitationKeyViewModel::class.java.simpleName
    }

    // region TenantConfigFlow

    private val tenantConfigMutable = MutableLiveData<ConsumableValue<DriverTenantConfig>>()
    val tenantConfig: LiveData<ConsumableValue<DriverTenantConfig>> = tenantConfigMutable

    // endregion

    // region LoadingFlow

    private val loadingMutable = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean> = loadingMutable

    // endregion

    // region ErrorFlow

    private val errorMutable = MutableLiveData<ConsumableValue<Throwable>>()
    val error: LiveData<ConsumableValue<Throwable>> = errorMutable

    // endregion

    fun intializeTenant(tenantActivationKey: String) {
        viewModelScope.launch {
            loadingMutable.postValue(true)

            when (val result = mToolsUserRepository.fetchDriverTenantConfig(tenantActivationKey, "android")) {
                is Result.Success -> {
                    val tenantConfig = result.data
                    // The client name is updated before the config is posted, so it has already
                    // changed by the time observers receive the config.
                    appClientNameManager.updateTenantClientName(tenantConfig.clientIdentifier)

                    tenantConfigMutable.postValue(ConsumableValue(tenantConfig))
                }
                is Result.Error -> {
                    // The log is tagged with the class's simple name, which is taken from the
                    // companion tag.
                    Timber.tag(tag).e(result.exception, "Error when identifying the tenant")
                    errorMutable.postValue(ConsumableValue(result.exception))
                }
            }

            // Loading is cleared after either branch, so the form is unlocked again on both
            // success and failure.
            loadingMutable.postValue(false)
        }
    }
}
