/*
 * Fetches tenant-specific links, saves them through TenantLinksManager and reports the outcome
 * through two LiveData streams of ConsumableValue: initialised on success, errors on failure. A
 * failed fetch still counts as success when links were saved earlier, so the app can start with
 * the stored copy; only a failure with nothing stored posts an error.
 */
package com.garvevik.mtools.signup.screens.splashscreen

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.garvevik.mtools.core.ConsumableValue
import com.garvevik.mtools.core.businesslayer.repository.model.Result
import com.garvevik.mtools.core.businesslayer.tenantlinks.TenantLinksManager
import com.garvevik.mtools.core.businesslayer.tenantlinks.model.TenantLinks
import com.garvevik.mtools.core.ui.architecture.BaseViewModel
import com.garvevik.mtools.signup.businesslayer.repository.MToolsUserRepository
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import timber.log.Timber

class SplashScreenViewModel(
    private val mToolsUserRepository: MToolsUserRepository,
    private val tenantLinksManager: TenantLinksManager,
) : BaseViewModel() {

    companion object {
        private val TAG = SplashScreenViewModel::class.java.simpleName
    }

    private val mutableInitialised = MutableLiveData<ConsumableValue<Boolean>>()
    private val mutableErrors = MutableLiveData<ConsumableValue<Throwable>>()

    /**
     * trigger when the app is fully initialised
     */
    val initialised = mutableInitialised as LiveData<ConsumableValue<Boolean>>

    /**
     * trigger when an error has occurred
     */
    val errors = mutableErrors as LiveData<ConsumableValue<Throwable>>

    private fun storeLinks(links: TenantLinks) {
        Timber.tag(TAG).i("initialiseApp: fetched links COMPLETE!")
        tenantLinksManager.saveLinks(links)
        // postValue can be called from any thread and delivers the value on the main thread.
        mutableInitialised.postValue(ConsumableValue(true))
    }

    fun initialiseApp() {
        Timber.tag(TAG).i("initialiseApp")
        viewModelScope.launch {
            // Waits 300 ms before the fetch starts.
            delay(300)
            val result = mToolsUserRepository.fetchTenantSpecificLinks()
            // A result that is neither Success nor Error posts nothing to either stream.
            if (result is Result.Success) {
                storeLinks(result.data)
            } else if (result is Result.Error) {
                if (tenantLinksManager.hasLinks()) {
                    Timber.tag(TAG)
                        .i("initialiseApp: we already have tenant links, ignore the error. send old links")
                    val links =
                        requireNotNull(tenantLinksManager.getAllLinks()) { "MTools Throw if null. " }
                    // Saves the stored links again and posts success, so observers cannot tell
                    // this apart from a fresh fetch.
                    storeLinks(links)
                } else {
                    Timber.tag(TAG)
                        .w("initialiseApp: we don't have previously fetched links, we can't continue :(")
                    Timber.tag(TAG).e(result.exception, "initialiseApp: fetched links ERROR")
                    mutableErrors.postValue(ConsumableValue(result.exception))
                }
            }
        }
    }
}
