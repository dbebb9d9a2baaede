/*
 * Lists the navigation apps that a caller requests and that are installed, marks the one currently
 * stored as chosen, and saves a new choice. setContext must be called first: it stores the context
 * used for package checks and builds the BookingSupport repository that both coroutines read and
 * write. Calling either method before it throws, because repository is lateinit. Each operation
 * posts loading true, then false, around its work, and results reach observers through items and
 * selectedItem. onCleared drops the context reference.
 */
package com.garvevik.mtools.bookingsdk.screens.selectnavigation

import android.content.Context
import androidx.annotation.StringRes
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.garvevik.mtools.bookingsdk.NavigationStringIds
import com.garvevik.mtools.bookingsdk.businesslayer.BookingSupport
import com.garvevik.mtools.bookingsdk.screens.selectnavigation.model.MapNavigationItem
import com.garvevik.mtools.core.ConsumableValue
import com.garvevik.mtools.core.businesslayer.navigation.NavigationProvider
import com.garvevik.mtools.core.ui.architecture.BaseViewModel
import com.garvevik.mtools.core.utils.ProviderPackageNames
import com.garvevik.mtools.core.utils.isPackageInstalled
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class SelectMapNavigationViewModel : BaseViewModel() {
    companion object {
        @Suppress("unused")
        private val TAG = SelectMapNavigationViewModel::class.java.simpleName
    }

    private val loadingLive = MutableLiveData<ConsumableValue<Boolean>>()
    private val errorLive = MutableLiveData<ConsumableValue<*>>()
    private val itemsLive = MutableLiveData<List<MapNavigationItem>>()
    private val selectedItemLive = MutableLiveData<MapNavigationItem?>()
    private var context: Context? = null

    val error: LiveData<ConsumableValue<*>>
        get() = errorLive
    val loading: LiveData<ConsumableValue<Boolean>>
        get() = loadingLive
    val items: LiveData<List<MapNavigationItem>>
        get() = itemsLive
    val selectedItem: LiveData<MapNavigationItem?>
        get() = selectedItemLive

    @StringRes
    private fun providerToResId(provider: NavigationProvider): Int {
        return when (provider) {
            NavigationProvider.NONE -> throw IllegalArgumentException("No provider available")
            NavigationProvider.GOOGLE_MAPS -> NavigationStringIds.googleMaps
            NavigationProvider.WAZE -> NavigationStringIds.waze
            NavigationProvider.HERE_MAPS -> NavigationStringIds.hereMaps
        }
    }

    private lateinit var repository: BookingSupport

    /**
     * Drops only the context reference; the repository built from it in setContext is kept.
     */
    fun clear() {
        context = null
    }

    fun setContext(context: Context) {
        this.context = context
        repository = BookingSupport(context)
    }

    fun findAvailableNavigationProviderList(requestedProviders: List<NavigationProvider>) {
        viewModelScope.launch {
            loadingLive.postValue(ConsumableValue(true))
            // The stored provider is read once, before switching to IO, so every item is compared
            // against the same value.
            val selectedNavigationProvider = repository.getNavigationProvider()
            withContext(Dispatchers.IO) {
                // Only providers whose app is installed on the device are listed
                requestedProviders.asSequence()
                    .filter { it != NavigationProvider.NONE }
                    .mapNotNull {
                        // A provider is kept only when it has a known package name, a context is
                        // set, and that package is installed. Otherwise the row is dropped. For
                        // example, requesting WAZE and HERE_MAPS with only Waze installed yields
                        // one item.
                        if (ProviderPackageNames.getMapPackage(it)?.let { packageName ->
                                (context ?: return@let false).isPackageInstalled(packageName)
                            } == true) {
                            MapNavigationItem(
                                providerToResId(it),
                                it,
                                selectedNavigationProvider == it
                            )
                        } else {
                            null
                        }
                    }
                    .toList()
            }.also { itemsLive.postValue(it) }
            loadingLive.postValue(ConsumableValue(false))
        }

    }

    fun saveNavigationProvider(item: MapNavigationItem) {
        viewModelScope.launch {
            loadingLive.postValue(ConsumableValue(true))
            // selectedItem is posted only after the save call returns, so observers see the choice
            // once it is stored.
            repository.saveNavigationProvider(item.type)
            selectedItemLive.postValue(item)
            loadingLive.postValue(ConsumableValue(false))
        }
    }

    override fun onCleared() {
        clear()
        super.onCleared()
    }
}
