/*
 * Shows the user's SEPA debit accounts and lets the user mark one or ask the host to add a new
 * one. It reports the marked account, or that none is marked, when the fragment is destroyed
 * outside a configuration change. onCreate reads the config from the arguments and seeds the view
 * model, which starts a load. onViewCreated wires the toolbar, list and pull-to-refresh, then
 * observes the view model's accounts, loading and errors. All messages to the host go through a
 * Callbacks instance taken from the activity's event listener provider.
 */
package com.garvevik.mtools.payment.screens.selectsepaaccount

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.appbar.MaterialToolbar
import com.garvevik.mtools.core.ConsumableValue
import com.garvevik.mtools.core.MToolsFragmentOwner
import com.garvevik.mtools.core.event.FragmentListener
import com.garvevik.mtools.core.event.MToolsEventListenerProvider
import com.garvevik.mtools.core.ui.architecture.ViewModelFragment
import com.garvevik.mtools.core.ui.views.MToolsCircularLoadingIndicator
import com.garvevik.mtools.core.ui.views.mtoolssnackbar.MToolsSnackbar
import com.garvevik.mtools.core.utils.setupToolbar
import com.garvevik.mtools.core.utils.LogUtils
import com.garvevik.mtools.payment.PaymentDrawables
import com.garvevik.mtools.payment.PaymentLayoutIds
import com.garvevik.mtools.payment.PaymentResources
import com.garvevik.mtools.payment.PaymentViewIds
import com.garvevik.mtools.payment.businesslayer.model.PaymentMethodDetails
import kotlinx.parcelize.Parcelize
import timber.log.Timber
import kotlin.reflect.KClass

internal class SelectSepaAccountFragment :
  ViewModelFragment<SelectSepaDebitAccountViewModel, SelectSepaAccountFragment.Callbacks>() {

  /**
   * Assigned in onViewCreated, so view access before that throws
   * UninitializedPropertyAccessException.
   */
  private lateinit var viewStore: ViewStore
  /**
   * Assigned in onCreate, before setupViews reads backEnabled.
   */
  private lateinit var config: SelectSepaAccountFragmentConfig

  /**
   * Lives as long as the fragment, across view re-creations; onDestroyView detaches it from the
   * recycler.
   */
  private val adapter = SepaAccountAdapter()

  /**
   * The activity must be an MToolsFragmentOwner whose provider is an MToolsEventListenerProvider;
   * a provider of another type is rethrown as a RuntimeException whose message names its class,
   * which the catch block gets by asking for the provider again.
   */
  override fun createEventListener(): Callbacks {
    val fragmentClass = this::class
    val eventListenerProvider = try {
      (activity as MToolsFragmentOwner).getEventListenerProvider(fragmentClass, null) as MToolsEventListenerProvider
    } catch (e: ClassCastException) {
      throw RuntimeException(
        "The MToolEventListenerProvider (i.e. " +
          (activity as MToolsFragmentOwner).getEventListenerProvider(fragmentClass, null)::class.java.canonicalName +
          ") returned by the MToolsFragmentOwner needs to be a subclass of " +
          MToolsEventListenerProvider::class.java.canonicalName + ".",
        e
      )
    }
    // The listener is looked up by the Callbacks class and cast to it.
    return eventListenerProvider.getEventListener(Callbacks::class) as Callbacks
  }

  override fun getViewModelClass(): KClass<SelectSepaDebitAccountViewModel> =
    SelectSepaDebitAccountViewModel::class

  private fun setupViews() {
    // Without backEnabled the toolbar gets no navigation icon or handler from here.
    if (config.backEnabled) {
      setupToolbar(
        viewStore.toolbar,
        navigationIcon = PaymentDrawables.backIcon,
        navigationClickHandler = { onBackPressed() }
      )
    }

    // Every row tap, account or add-new, goes to onSepaDebitAccountSelected.
    adapter.setOnItemClickListener(::onSepaDebitAccountSelected)

    val divider = DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL)
    ResourcesCompat.getDrawable(
      requireContext().resources,
      PaymentDrawables.divider,
      requireContext().theme
    )?.let { divider.setDrawable(it) }

    viewStore.swipeRefreshLayout.setOnRefreshListener(::onRefresh)
    viewStore.paymentMethodsRecycler.adapter = adapter
  }

  /**
   * The swipe spinner is cleared at once; progress for the reload shows through loadingIndicator,
   * driven by the loading LiveData.
   */
  private fun onRefresh() {
    reloadAccounts()
    viewStore.swipeRefreshLayout.isRefreshing = false
  }

  private fun observeViewModel() {
    // Bound to viewLifecycleOwner, so observers end with the view and are added again on the next
    // onViewCreated.
    viewModel.accounts.observe(viewLifecycleOwner, ::onAccountsChanged)
    viewModel.loading.observe(viewLifecycleOwner, ::onLoadingChanged)
    viewModel.errors.observe(viewLifecycleOwner, ::onErrorChanged)
  }

  private fun onAccountsChanged(accounts: List<SepaPaymentMethod>) {
    adapter.setPaymentMethods(newPaymentMethods = accounts)
  }

  private fun onLoadingChanged(loading: Boolean) {
    if (loading) {
      viewStore.loadingIndicator.show()
    } else {
      viewStore.loadingIndicator.hide()
    }
  }

  /**
   * The snackbar is indefinite, and its retry action reloads the accounts through the view model.
   */
  private fun onErrorChanged(event: ConsumableValue<Throwable>) {
    event.consume()?.let {
      Timber.tag(TAG).d(it)
      MToolsSnackbar.make(view, MToolsSnackbar.Duration.LENGTH_INDEFINITE)
        .setMessageRes(PaymentResources.errorMessage)
        .setActionTextRes(PaymentResources.retryLabel, ::onErrorRetryClicked)
        .show()
    }
  }

  private fun onErrorRetryClicked(view: View) {
    reloadAccounts()
  }

  /**
   * A tap while loading is ignored; a loading value of null counts as not loading.
   */
  private fun onSepaDebitAccountSelected(newPaymentMethod: SepaPaymentMethod) {
    // block selection changes while loading existing SepaDebitAccounts
    if (viewModel.loading.value == true) return

    when (newPaymentMethod) {
      is SepaPaymentMethod.SepaAccount -> {
        // Records the account as the view model's selection and re-marks the list without fetching
        // again.
        viewModel.onNewSepaAccountCreated(newSepaDebitAccount = newPaymentMethod)
      }
      SepaPaymentMethod.AddNewAccount -> {
        eventListener?.onAddNewAccount()
      }
    }
  }

  /**
   * Sends either the view model's current selection or onNoAccountSelected to the host.
   */
  private fun returnSelectedAccount() {
    val selectedAccount = viewModel.getSelectedSepaDebitAccount()
    if (selectedAccount != null) {
      eventListener?.onSepaAccountSelected(selectedAccount)
    } else {
      eventListener?.onNoAccountSelected()
    }
  }

  /**
   * Public so the host can trigger a fresh fetch, for example after adding an account.
   */
  fun reloadAccounts() = viewModel.loadAccounts()

  /** Back (the toolbar's or the device's) hands the screen to the host to close; leaving reports the account. */
  override fun onBackPressed(): Boolean {
    // Returning true marks back as handled here; closing is left to the host through
    // handleFragment.
    eventListener?.handleFragment(this)
    return true
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // The key must match the one written in newInstance; missing arguments or a missing config
    // throw IllegalArgumentException.
    this.config = requireNotNull(
      arguments?.getParcelable<SelectSepaAccountFragmentConfig>("args::SelectSepaAccount::config")
    ) { "MTools Throw if null. " }

    // Seeds the selection and starts the first load.
    viewModel.selectSepaAccount(config.preselectedSepaDebitAccount)
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View =
    inflater.inflate(PaymentLayoutIds.selectSepaAccount, container, false)

  override fun onDestroy() {
    super.onDestroy()
    Timber.tag(TAG).d("onDestroy()")
    // A rotation or other configuration change skips this, so the result is sent only when the
    // fragment is destroyed outside a configuration change.
    if (!requireActivity().isChangingConfigurations) {
      Timber.tag(TAG).d("onDestroy() not changing configurations, return selected payment method!")
      returnSelectedAccount()
    }
  }

  override fun onDestroyView() {
    // Detaches the adapter from the recycler before the view hierarchy is torn down.
    viewStore.paymentMethodsRecycler.adapter = null
    super.onDestroyView()
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    viewStore = ViewStore(view)

    setupViews()
    observeViewModel()
  }

  companion object Factory {
    private val TAG: String = LogUtils.getTag(SelectSepaAccountFragment::class)

    /**
     * Use this factory method to create a new instance of this fragment.
     */
    fun newInstance(config: SelectSepaAccountFragmentConfig) = SelectSepaAccountFragment().apply {
      // Same key that onCreate reads back.
      arguments = bundleOf("args::SelectSepaAccount::config" to config)
    }
  }

  /**
   * Every hook defaults to a no-op, so hosts override only what they need.
   */
  abstract class Callbacks : FragmentListener {
    open fun onSepaAccountSelected(paymentMethod: PaymentMethodDetails.Sepa) {
      // noop
    }

    open fun onAddNewAccount() {
      // noop
    }

    open fun onNoAccountSelected() {
      // noop
    }
  }

  /**
   * Views are looked up lazily on first use; a new store is built for each created view.
   */
  private class ViewStore(view: View) {
    val toolbar by lazy { view.findViewById<MaterialToolbar>(PaymentViewIds.toolbar) }
    val paymentMethodsRecycler by lazy { view.findViewById<RecyclerView>(PaymentViewIds.paymentMethodsRecycler) }
    val loadingIndicator by lazy { view.findViewById<MToolsCircularLoadingIndicator>(PaymentViewIds.loadingIndicator) }
    val swipeRefreshLayout by lazy { view.findViewById<SwipeRefreshLayout>(PaymentViewIds.swipeRefreshLayout) }
  }

  /**
   * Parcelable so it can travel in the fragment's arguments bundle.
   */
  @Parcelize
  data class SelectSepaAccountFragmentConfig(
    val preselectedSepaDebitAccount: PaymentMethodDetails.Sepa?,
    val backEnabled: Boolean
  ) : Parcelable

}
