/*
 * Holds route search state for the general map screen. findRoute asks the injected RouteRepository
 * for a route and publishes the outcome to one of two LiveData streams: successes go out with the
 * settings that produced them, failures with the settings and the exception. Each call starts its
 * own coroutine in viewModelScope, so overlapping searches may finish in any order.
 */
package com.garvevik.mtools.map.ui.generalmap

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garvevik.mtools.core.businesslayer.repository.model.Result
import com.garvevik.mtools.core.utils.LogUtils
import com.garvevik.mtools.map.businesslayer.model.RouteSearchError
import com.garvevik.mtools.map.businesslayer.model.RouteSearchResult
import com.garvevik.mtools.map.businesslayer.route.RouteRepository
import com.garvevik.mtools.map.ui.generalmap.model.RouteSettings
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.launch
import timber.log.Timber

class GeneralMapViewModel(private val routeProvider: RouteRepository) : ViewModel() {

    companion object {
        private val TAG = LogUtils.getTag(GeneralMapViewModel::class)
    }


    private val disposables: CompositeDisposable = CompositeDisposable()
    private val mutableSearchResults: MutableLiveData<RouteSearchResult> = MutableLiveData()
    val searchResults: LiveData<RouteSearchResult> = mutableSearchResults
    private val mutableSearchErrors: MutableLiveData<RouteSearchError> = MutableLiveData()
    val searchErrors: LiveData<RouteSearchError> = mutableSearchErrors

    fun findRoute(routeSettings: RouteSettings) {

        Timber.tag(TAG).d("findRoute: $routeSettings")

        // viewModelScope runs on the main dispatcher by default, which is what makes setting
        // LiveData through value safe here.
        viewModelScope.launch {
            val result = routeProvider.calculateRoute(
                routeSettings.routeOrigin,
                routeSettings.routeDestination,
                routeSettings.routeType,
                routeSettings.wayPoints
            )
            // A Result that is neither Success nor Error leaves both streams unchanged.
            if (result is Result.Success) {
                Timber.tag(TAG).d("found route for settings: $routeSettings")
                mutableSearchResults.value = RouteSearchResult(routeSettings, result.data)
            } else if (result is Result.Error) {
                Timber.tag(TAG).e(result.exception, "error when fetching route for settings: $routeSettings")
                mutableSearchErrors.value =
                    RouteSearchError(routeSettings, result.exception)
            }
        }

    }

    override fun onCleared() {
        Timber.tag(TAG).d("onCleared")
        // Coroutines started in findRoute are cancelled by viewModelScope itself; only the Rx
        // container is disposed here.
        disposables.dispose()
    }

}
