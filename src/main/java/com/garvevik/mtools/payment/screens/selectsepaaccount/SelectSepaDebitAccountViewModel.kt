/*
 * Keeps the SEPA account list, the loading flag, one-shot errors and the current selection for the
 * selection fragment. loadAccounts fetches accounts from the repository in viewModelScope. It
 * builds list items that mark the selected id, appends an add-new row and clears the selection if
 * its id was not fetched. onNewSepaAccountCreated changes the selection on the list already shown
 * without fetching.
 */
package com.garvevik.mtools.payment.screens.selectsepaaccount

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.garvevik.mtools.core.ConsumableValue
import com.garvevik.mtools.core.businesslayer.repository.model.Result
import com.garvevik.mtools.core.ui.architecture.BaseViewModel
import com.garvevik.mtools.core.utils.LogUtils
import com.garvevik.mtools.payment.businesslayer.PaymentRepository
import com.garvevik.mtools.payment.businesslayer.model.PaymentMethodDetails
import kotlinx.coroutines.launch

internal class SelectSepaDebitAccountViewModel(
  private val paymentRepository: PaymentRepository
) : BaseViewModel() {

  private val _errors = MutableLiveData<ConsumableValue<Throwable>>()
  val errors: LiveData<ConsumableValue<Throwable>> = _errors
  private val _loading = MutableLiveData<Boolean>()
  val loading: LiveData<Boolean> = _loading
  private val _accounts = MutableLiveData<List<SepaPaymentMethod>>()
  val accounts: LiveData<List<SepaPaymentMethod>> = _accounts

  /**
   * The current selection, returned by getSelectedSepaDebitAccount; buildAccountItems replaces it
   * with the fetched match or null.
   */
  private var preselectedSepaDebitAccount: PaymentMethodDetails.Sepa? = null

  fun getSelectedSepaDebitAccount() = preselectedSepaDebitAccount

  fun selectSepaAccount(paymentMethod: PaymentMethodDetails.Sepa?) {
    this.preselectedSepaDebitAccount = paymentMethod
    loadAccounts()
  }

  /**
   * Needs a list already loaded, or getAccountItems throws IllegalArgumentException. For example,
   * [A selected, B, add-new] with B tapped becomes [A, B selected, add-new].
   */
  fun onNewSepaAccountCreated(newSepaDebitAccount: SepaPaymentMethod.SepaAccount) {
    preselectedSepaDebitAccount =
      PaymentMethodDetails.Sepa(
        newSepaDebitAccount.id,
        newSepaDebitAccount.last4
      )

    val updatedItems = getAccountItems().map {
      val isNewPaymentMethod =
        it.id == newSepaDebitAccount.id

      if (isNewPaymentMethod) {
        it.copy(selected = true)
      } else {
        it.copy(selected = false)
      }
    }
      .toMutableList<SepaPaymentMethod>()
      .apply {
        add(SepaPaymentMethod.AddNewAccount)
      }

    _accounts.value = updatedItems
  }

  fun loadAccounts() {
    fetchExistingSepaDebitAccounts { knownSepaDebitAccount ->
      buildAccountItems(knownSepaDebitAccount, preselectedSepaDebitAccount)
    }
  }

  /**
   * Loading is posted true before the repository call and false after either outcome; an error
   * result is wrapped so the fragment handles it once.
   */
  private fun fetchExistingSepaDebitAccounts(onLoaded: (List<PaymentMethodDetails.Sepa>) -> Unit) {
    viewModelScope.launch {
      _loading.postValue(true)
      when (val result = paymentRepository.listSepaMethods()) {
        is Result.Success ->
          onLoaded(result.data)
        is Result.Error -> _errors.postValue(ConsumableValue(result.exception))
      }

      _loading.postValue(false)
    }
  }

  /**
   * For example, fetched [A, B] with B preselected gives [A, B selected, add-new]; with C
   * preselected, no row is marked and the selection becomes null.
   */
  private fun buildAccountItems(
    sepaDebitAccounts: List<PaymentMethodDetails.Sepa>,
    preselectedSepaDebitAccount: PaymentMethodDetails.Sepa?
  ) {
    val paymentMethods: MutableList<SepaPaymentMethod> =
      sepaDebitAccounts.map {
        SepaPaymentMethod.SepaAccount(
          id = it.id,
          last4 = it.last4,
          selected = it.id == preselectedSepaDebitAccount?.id
        )
      }.toMutableList<SepaPaymentMethod>().apply {
        add(SepaPaymentMethod.AddNewAccount)
      }

    // Swaps the selection for the fetched instance with the same id, so a later report carries
    // fetched data.
    this.preselectedSepaDebitAccount =
      preselectedSepaDebitAccount?.let { preselected ->
        sepaDebitAccounts.firstOrNull { it.id == preselected.id }
      }

    _accounts.postValue(paymentMethods)
  }

  /**
   * Only real account rows, without the add-new entry.
   */
  private fun getAccountItems() =
    requireNotNull(_accounts.value) { "MTools Throw if null. " }
      .filterIsInstance<SepaPaymentMethod.SepaAccount>()

  companion object Factory {
    private val TAG = LogUtils.getTag(SelectSepaDebitAccountViewModel::class)
  }
}
