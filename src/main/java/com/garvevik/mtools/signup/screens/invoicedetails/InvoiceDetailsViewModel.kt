/*
 * Loads and submits a user's invoice details through MToolsUserRepository, exposing a loading flag
 * and separate result and error streams for fetch and submit. Each call runs in viewModelScope and
 * sets loading to true before waiting on the repository. It then posts either the data or the
 * exception, wrapped in a new ConsumableValue, and sets loading back to false. The country is kept
 * as an index into a lazily loaded country list; selectCountry sets it and a submit reads it.
 */
package com.garvevik.mtools.signup.screens.invoicedetails

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.garvevik.mtools.core.ConsumableValue
import com.garvevik.mtools.core.businesslayer.repository.model.Result
import com.garvevik.mtools.core.ui.architecture.BaseViewModel
import com.garvevik.mtools.core.utils.CountryUtils
import com.garvevik.mtools.signup.businesslayer.repository.MToolsUserRepository
import com.garvevik.mtools.signup.businesslayer.repository.model.UserInvoiceDetails
import kotlinx.coroutines.launch

class InvoiceDetailsViewModel(
    private val mToolsUserRepository: MToolsUserRepository
) : BaseViewModel() {
    private val loadingState: MutableLiveData<Boolean> = MutableLiveData()
    private val submitErrorsState: MutableLiveData<ConsumableValue<Throwable>> = MutableLiveData()
    private val submitResultState: MutableLiveData<ConsumableValue<UserInvoiceDetails>> = MutableLiveData()
    private val fetchErrorsState: MutableLiveData<ConsumableValue<Throwable>> = MutableLiveData()
    private val fetchResultState: MutableLiveData<ConsumableValue<UserInvoiceDetails>> = MutableLiveData()
    internal val loading: LiveData<Boolean> = loadingState
    internal val submitErrorsLiveData: LiveData<ConsumableValue<Throwable>> = submitErrorsState
    internal val submitResultLiveData: LiveData<ConsumableValue<UserInvoiceDetails>> = submitResultState
    internal val fetchErrorsLiveData: LiveData<ConsumableValue<Throwable>> = fetchErrorsState
    internal val fetchResultLiveData: LiveData<ConsumableValue<UserInvoiceDetails>> = fetchResultState

    private val countries by lazy { CountryUtils.getCountries() }
    /**
     * Index into countries, 0 until changed; submitInvoiceDetails uses it to pick the country
     * code, so it must stay within the list's range.
     */
    var selectedCountryIndex: Int = 0

    private var initialized = false

    fun countryNames(): List<String> = countries.map { it.countryName }

    /**
     * Only the first call on this view model does anything, so repeated calls never fetch a second
     * time. If autoSyncFromServer is false on that first call, it only marks the view model as
     * initialized and no fetch ever starts from here.
     */
    internal fun initializeOnce(autoSyncFromServer: Boolean) {
        if (initialized) return
        initialized = true
        if (autoSyncFromServer) fetchInvoiceDetails()
    }

    /**
     * Codes are compared ignoring case, so "de" matches a country coded "DE". A code that matches
     * nothing gives -1 from indexOfFirst, which coerceAtLeast turns into 0, selecting the first
     * country.
     */
    fun selectCountry(countryCode: String) {
        selectedCountryIndex = countries.indexOfFirst { it.iso3166v2Code.equals(countryCode, ignoreCase = true) }
            .coerceAtLeast(0)
    }

    fun fetchInvoiceDetails() {
        viewModelScope.launch {
            // Loading goes up before the repository call and comes down only after whichever
            // outcome has been posted.
            loadingState.postValue(true)
            when (val result = mToolsUserRepository.getUserInvoiceDetails()) {
                is Result.Success -> fetchResultState.postValue(ConsumableValue(result.data))
                is Result.Error -> fetchErrorsState.postValue(ConsumableValue(result.exception))
            }
            loadingState.postValue(false)
        }
    }

    internal fun submitInvoiceDetails(
        companyName: String,
        firstName: String,
        lastName: String,
        street: String,
        houseNr: String,
        postalCode: String,
        city: String,
        additionalInfo: String,
        cifNumber: String,
        vatNumber: String
    ) {
        viewModelScope.launch {
            loadingState.postValue(true)
            // Optional fields that are empty or only whitespace are sent as null, while non-blank
            // values pass untrimmed, so " Acme " stays " Acme ". The country code comes from the
            // index current when the coroutine runs.
            when (val result = mToolsUserRepository.submitInvoiceDetails(
                companyName = if (companyName.trim().isEmpty()) null else companyName,
                firstName = firstName,
                lastName = lastName,
                street = street,
                number = houseNr,
                zipCode = postalCode,
                city = city,
                countryCode = countries[selectedCountryIndex].iso3166v2Code,
                additionalLine = if (additionalInfo.trim().isEmpty()) null else additionalInfo,
                cifNumber = if (cifNumber.trim().isEmpty()) null else cifNumber,
                vatNumber = if (vatNumber.trim().isEmpty()) null else vatNumber
            )) {
                is Result.Success -> submitResultState.postValue(ConsumableValue(result.data))
                is Result.Error -> submitErrorsState.postValue(ConsumableValue(result.exception))
            }
            loadingState.postValue(false)
        }
    }
}
