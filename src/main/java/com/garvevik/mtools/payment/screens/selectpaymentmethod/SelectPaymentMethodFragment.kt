/*
 * Shows a list of payment methods and, when enabled, a voucher field, driven by a parcelable
 * config stored in the fragment arguments. The config is read in onCreate, and onViewCreated binds
 * the views and initializes the view model before attaching observers. The view model's LiveData
 * streams refresh the list, the two spinners and the voucher views. A tap on a method goes either
 * to the host listener or to the view model, depending on its type and guest mode. Back presses
 * send the selected method to the listener once the view model has cached it.
 */
package com.garvevik.mtools.payment.screens.selectpaymentmethod

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.core.content.res.ResourcesCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.button.MaterialButton
import com.garvevik.mtools.core.ConsumableValue
import com.garvevik.mtools.core.MToolsFragmentOwner
import com.garvevik.mtools.core.event.FragmentListener
import com.garvevik.mtools.core.event.MToolsEventListenerProvider
import com.garvevik.mtools.core.ui.architecture.ViewModelFragment
import com.garvevik.mtools.core.ui.views.MToolsCircularLoadingIndicator
import com.garvevik.mtools.core.ui.views.MToolsInputField
import com.garvevik.mtools.core.ui.views.observeText
import com.garvevik.mtools.core.utils.setupToolbar
import com.garvevik.mtools.core.utils.ViewUtils
import com.garvevik.mtools.payment.PaymentDrawables
import com.garvevik.mtools.payment.PaymentLayoutIds
import com.garvevik.mtools.payment.PaymentResources
import com.garvevik.mtools.payment.PaymentViewIds
import com.garvevik.mtools.payment.businesslayer.model.PaymentMethodDetails
import com.garvevik.mtools.payment.businesslayer.model.PaymentMethodType
import com.garvevik.mtools.payment.businesslayer.model.PriceEntry
import com.garvevik.mtools.payment.businesslayer.model.SelectPaymentMethodVoucherConfig
import com.garvevik.mtools.payment.businesslayer.model.Voucher
import com.garvevik.mtools.payment.businesslayer.model.VoucherDiscountDisplayMode
import com.garvevik.mtools.payment.businesslayer.model.VoucherItem
import com.garvevik.mtools.payment.businesslayer.model.formatPrice
import kotlinx.parcelize.Parcelize
import timber.log.Timber
import kotlin.reflect.KClass

class SelectPaymentMethodFragment : ViewModelFragment<SelectPaymentMethodViewModel, SelectPaymentMethodFragment.Listener>() {

    companion object {

        private val TAG = SelectPaymentMethodFragment::class.java.simpleName

        /**
         * newInstance and fromBundle must both use this key, or the config written into the
         * arguments is never found again.
         */
        private const val ARG_SELECT_PAYMENT_METHOD_CONFIG = "arg:select_payment_method_config"

        /**
         * The config goes into the arguments bundle, which the framework keeps when it recreates
         * the fragment, so onCreate can always read it back through fromBundle.
         */
        fun newInstance(config: SelectPaymentMethodConfig): Fragment {
            return SelectPaymentMethodFragment().apply {
                arguments = bundleOf(ARG_SELECT_PAYMENT_METHOD_CONFIG to config)
            }
        }

        /**
         * Throws IllegalArgumentException when the bundle is null or holds no config under the
         * key, so the fragment cannot run without arguments built by newInstance.
         */
        fun fromBundle(bundle: Bundle?): SelectPaymentMethodConfig {
            return bundle?.getParcelable<SelectPaymentMethodConfig>(ARG_SELECT_PAYMENT_METHOD_CONFIG)
                ?: throw IllegalArgumentException("MTools Throw if null. ")
        }
    }

    /**
     * A new instance is created in each onViewCreated, and every view access goes through it;
     * reading it before the first onViewCreated throws, since it is lateinit.
     */
    private lateinit var viewStore: ViewStore

    /**
     * Assigned in onCreate, so any code that reads it must run after onCreate.
     */
    private lateinit var config: SelectPaymentMethodConfig

    /**
     * Kept as a fragment field, so it outlives each view and is reattached to every new
     * RecyclerView in setupRecycler.
     */
    private val paymentMethodAdapter = PaymentMethodListAdapter()

    override fun getViewModelClass(): KClass<SelectPaymentMethodViewModel> = SelectPaymentMethodViewModel::class

    /**
     * The host activity must be an MToolsFragmentOwner whose provider is an
     * MToolsEventListenerProvider; when the provider has another type, the ClassCastException is
     * rethrown with a message that asks the owner a second time in order to name the provider's
     * class.
     */
    override fun createEventListener(): Listener? {
        val fragmentClass = SelectPaymentMethodFragment::class
        val eventListenerProvider = try {
            (activity as MToolsFragmentOwner).getEventListenerProvider(fragmentClass, null) as MToolsEventListenerProvider
        } catch (e: ClassCastException) {
            throw RuntimeException(
                "The MToolEventListenerProvider (i.e. " +
                        (activity as MToolsFragmentOwner).getEventListenerProvider(fragmentClass, null)!!.javaClass.canonicalName +
                        ") returned by the MToolsFragmentOwner needs to be a subclass of " +
                        MToolsEventListenerProvider::class.java.canonicalName + ".",
                e
            )
        }
        // May return null; every call site uses a safe call, so events are silently dropped when
        // no listener is registered.
        return eventListenerProvider.getEventListener(Listener::class)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Read before any view exists, so onViewCreated and all handlers can rely on config being
        // set.
        config = fromBundle(arguments)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(PaymentLayoutIds.selectPaymentMethod, container, false)
    }

    override fun onStop() {
        // Hides the keyboard while the view is still attached and before super.onStop.
        view?.let { ViewUtils.hideKeyboard(it) }
        super.onStop()
    }

    override fun onDestroyView() {
        // The adapter outlives the view, and while attached it keeps a reference to the old
        // RecyclerView; detaching it here releases that view.
        viewStore.paymentMethodsRecycler.adapter = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The ViewStore looks views up lazily, so each lookup is bound to this view and done on
        // first use.
        viewStore = ViewStore(view)

        // Back navigation is added only when the config allows it; otherwise the toolbar is left
        // untouched.
        if (config.supportsBackNavigation) {
            setupToolbar(
                viewStore.toolbar,
                PaymentDrawables.backIcon
            ) { navigateBack() }
        }

        // Each PaymentMethodType becomes a PaymentMethodOption via createPaymentMethodItem, so
        // only PAYPAL carries a details text.
        viewModel.initialize(
            config.preselectedPaymentMethod,
            config.paymentMethods.map(::createPaymentMethodItem),
            config.voucherConfig
        )

        // Price lookups go to the listener's suspend fetchVoucherPrice; with no listener the
        // lambda yields null, the same result as the default implementation.
        viewModel.voucherPriceEstimator = { voucher ->
            eventListener?.fetchVoucherPrice(voucher)
        }

        // Runs after initialize because it reads selectedVoucher, voucherDiscountDisplayMode and
        // voucherPriceEntry from the view model.
        updateVoucherUi()
        setupVoucherInput()
        setupRecycler()

        observeViewModel()
    }

    /**
     * Always reports the back press as handled; what the host hears is decided in handleBackPress.
     */
    override fun onBackPressed(): Boolean {
        handleBackPress()
        return true
    }

    /**
     * All observers use viewLifecycleOwner, so they stop at onDestroyView and never touch a
     * viewStore whose views are gone.
     */
    private fun observeViewModel() {

        viewModel.voucherResult.observe(viewLifecycleOwner) { voucherState ->

            onVoucherResultChanged(voucherState)
        }

        viewModel.voucherLoading.observe(viewLifecycleOwner) { isLoading ->

            onLoadingChanged(isLoading)
        }

        viewModel.voucherError.observe(viewLifecycleOwner) { error ->

            onVoucherErrorChanged(error)
        }

        viewModel.paymentMethods.observe(viewLifecycleOwner) { paymentMethods ->

            onPaymentMethodsChanged(paymentMethods)
        }

        viewModel.loading.observe(viewLifecycleOwner) { isLoading ->

            onLoadingIndicatorChanged(isLoading)
        }

        viewModel.error.observe(viewLifecycleOwner) { error ->

            logError(error)
        }
    }

    /**
     * With vouchers enabled, a voucher the view model already holds is shown as applied with its
     * code prefilled; otherwise the field starts empty. With vouchers disabled, the whole voucher
     * group is hidden.
     */
    private fun updateVoucherUi() {

        if (config.voucherConfig.vouchersEnabled) {

            ViewUtils.show(viewStore.voucherGroup)

            val defaultVoucher = viewModel.selectedVoucher?.voucher

            if (defaultVoucher != null) {

                viewStore.voucherInput.setText(defaultVoucher.code)

                showVoucherApplied(
                    defaultVoucher,
                    viewModel.voucherDiscountDisplayMode,
                    viewModel.voucherPriceEntry
                )

            } else {

                resetVoucherState()
            }
        } else {

            ViewUtils.hide(viewStore.voucherGroup)
        }
    }

    private fun setupVoucherInput() {

        viewStore.addRemoveVoucherButton.setOnClickListener(::onVoucherButtonClicked)

        // Keeps the add or remove button disabled while the input is null or blank.
        viewStore.voucherInput.observeText { content ->

            viewStore.addRemoveVoucherButton.isEnabled = !content.isNullOrBlank()
        }
    }

    /**
     * The same button adds or removes: with no selected voucher the typed code is sent to
     * addVoucher, otherwise the voucher is cleared.
     */
    private fun onVoucherButtonClicked(button: View) {

        ViewUtils.hideKeyboard(button)

        if (viewModel.selectedVoucher == null) {

            viewModel.addVoucher(viewStore.voucherInput.getText())

        } else {

            viewModel.clearVoucher()
        }
    }

    /**
     * Each event is consumed, so an event that has already been handled is not handled again;
     * events are ignored entirely when vouchers are disabled.
     */
    private fun onVoucherResultChanged(value: ConsumableValue<SelectPaymentVoucherViewModelEvent>?) {

        if (config.voucherConfig.vouchersEnabled && value != null) {

            value.consume()?.let { event ->

                Timber.d("current voucher -> ${event.voucherLoadResult}")

                handleVoucherState(event)
            }
        }
    }

    private fun onLoadingChanged(value: Boolean?) {

        if (config.voucherConfig.vouchersEnabled) {
            setLoadingState(value == true)
        }
    }

    private fun onVoucherErrorChanged(value: ConsumableValue<Throwable>?) {

        if (config.voucherConfig.vouchersEnabled) {

            // The error view is shown only when consume yields a non-null throwable.
            if (value != null && value.consume() != null) {

                showVoucherError()
            }
        }
    }

    private fun onPaymentMethodsChanged(paymentMethods: List<PaymentMethodListAdapter.PaymentMethodListItem>) {
        paymentMethodAdapter.updateItems(
            paymentMethods.map { it }
        )
    }

    private fun onLoadingIndicatorChanged(isLoading: Boolean) {
        if (isLoading) {
            viewStore.loadingIndicator.show()
        } else {
            viewStore.loadingIndicator.hide()
        }
    }

    /**
     * Called from outside the fragment to pass SEPA details straight to the view model.
     */
    fun selectSepaPaymentMethod(sepaPaymentMethod: PaymentMethodDetails) {
        viewModel.selectPaymentMethod(sepaPaymentMethod)
    }

    /**
     * Called from outside the fragment; it only asks the view model to refresh the selected
     * method.
     */
    fun submitPayment() {
        viewModel.refreshSelectedPaymentMethod()
    }

    private fun onAdapterPaymentMethodSelected(paymentMethodItem: PaymentMethodListAdapter.PaymentMethodListItem) {

        // Taps are ignored while the view model reports loading, so a second selection cannot
        // start during a pending one.
        if (viewModel.loading.value == true) return

        when (paymentMethodItem.paymentMethodType) {

            // Credit card, SEPA and PayPal are handed to the host listener; here the view model
            // records nothing.
            PaymentMethodType.CREDIT_CARD -> eventListener?.onCreditCardSelected()

            PaymentMethodType.SEPA_DEBIT -> eventListener?.onSepaDebitSelected()

            PaymentMethodType.EC -> {
                // In guest mode EC and cash go straight to the listener as finished details;
                // signed-in users get them stored in the view model instead.
                if (config.guestModeOn) {
                    eventListener?.onPaymentMethodDetailsSelected(PaymentMethodDetails.Ec)
                } else {
                    viewModel.selectPaymentMethod(PaymentMethodDetails.Ec)
                }
            }

            PaymentMethodType.CASH -> {
                if (config.guestModeOn) {
                    eventListener?.onPaymentMethodDetailsSelected(PaymentMethodDetails.Cash)
                } else {
                    viewModel.selectPaymentMethod(PaymentMethodDetails.Cash)
                }
            }

            // Invoice and JuiceByMcb are always stored in the view model, with or without guest
            // mode.
            PaymentMethodType.INVOICE -> viewModel.selectPaymentMethod(PaymentMethodDetails.Invoice)

            PaymentMethodType.JUICE_BY_MCB -> viewModel.selectPaymentMethod(PaymentMethodDetails.JuiceByMcb)

            PaymentMethodType.PAYPAL -> eventListener?.onPaypalSelected(this)

            else -> {
                // no op
            }
        }
    }

    private fun logError(error: Throwable?) {
        Timber.tag(TAG).d(error)
    }

    /**
     * In guest mode onLoadingStarted is fired first. With a selected method, the listener gets it
     * only in the callback after the view model caches it; with none, onLoadingStarted is fired,
     * so guest mode without a selection fires it twice.
     */
    private fun handleBackPress() {
        if (config.guestModeOn) eventListener?.onLoadingStarted()
        val selectedPaymentMethod = viewModel.selectedPaymentMethod
        if (selectedPaymentMethod != null) {
            viewModel.cacheCurrentlySelectedPaymentMethod {
                eventListener?.onPaymentMethodDetailsSelected(selectedPaymentMethod)
            }
        } else {
            eventListener?.onLoadingStarted()
        }
    }

    private fun handleVoucherState(viewModelState: SelectPaymentVoucherViewModelEvent) {

        val loadResult = viewModelState.voucherLoadResult
        val voucherItem = loadResult?.voucher

        when (viewModelState.voucherAction) {

            // INIT and ADD share one path: the voucher is shown as applied only when both the load
            // result and its voucher are non-null; otherwise the field is reset.
            SelectPaymentMethodMode.INIT,
            SelectPaymentMethodMode.ADD -> {

                if (loadResult != null && voucherItem != null) {

                    showVoucherApplied(
                        voucherItem.voucher,
                        loadResult.voucherDiscountDisplayMode,
                        loadResult.discountedPrice
                    )

                    // The listener hears about the voucher only after the views show it as
                    // applied.
                    eventListener?.onVoucherAdded(this, voucherItem)

                } else {
                    resetVoucherState()
                }

            }

            SelectPaymentMethodMode.REMOVE -> {

                resetVoucherState()

                // The removed item can be null when the event carries no load result or voucher.
                eventListener?.onVoucherRemoved(this, voucherItem)
            }

            else -> {
                // no op
            }
        }
    }

    /**
     * While loading, the button, input and end icon are all disabled. Loading false re-enables
     * only the button; the input is enabled again only by showVoucherError or resetVoucherState,
     * so it stays locked after showVoucherApplied.
     */
    private fun setLoadingState(isLoading: Boolean) {
        if (isLoading) {
            viewStore.voucherLoadingIndicator.show()
            viewStore.addRemoveVoucherButton.isEnabled = false
            viewStore.voucherInput.setEndDrawableBehavior(MToolsInputField.EndIconBehavior.NONE)
            viewStore.voucherInput.isEnabled = false
        } else {
            viewStore.addRemoveVoucherButton.isEnabled = true
            viewStore.voucherLoadingIndicator.hide()
        }
    }

    private fun setupRecycler() {
        paymentMethodAdapter.setOnItemClickListener(this::onAdapterPaymentMethodSelected)
        val dividerDecoration =
            DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL)
        val drawable = ResourcesCompat.getDrawable(
            requireContext().resources,
            PaymentDrawables.listDivider,
            requireContext().theme
        )
        drawable?.let {
            dividerDecoration.setDrawable(it)
        }
        // The click listener is set before the adapter is attached, so no item shows before taps
        // are wired.
        viewStore.paymentMethodsRecycler.adapter = paymentMethodAdapter
    }

    /**
     * Enables input and clear icon again so the user can correct the code after a failed lookup.
     */
    private fun showVoucherError() {

        viewStore.addRemoveVoucherButton.isEnabled = true
        viewStore.voucherInput.isEnabled = true
        viewStore.voucherInput.setEndDrawableBehavior(MToolsInputField.EndIconBehavior.CLEAR_TEXT)

        viewStore.voucherInput.showError(
            getString(PaymentResources.voucherCodeError)
        )
    }

    /**
     * Locks the input with the voucher code and turns the button into remove.
     */
    private fun showVoucherApplied(
        voucher: Voucher,
        voucherDiscountDisplayMode: VoucherDiscountDisplayMode,
        discountedPrice: PriceEntry?
    ) {

        viewStore.addRemoveVoucherButton.isEnabled = true
        viewStore.addRemoveVoucherButton.setText(PaymentResources.removeVoucherLabel)

        viewStore.voucherInput.hideError()
        viewStore.voucherInput.setText(voucher.code)
        viewStore.voucherInput.isEnabled = false

        ViewUtils.show(viewStore.voucherSuccessText)

        when (voucherDiscountDisplayMode) {

            // DISCOUNTED_PRICE with no price falls back to the percentage text; for example a
            // missing estimate with a 10 percent voucher shows the percentage format with "10%".
            VoucherDiscountDisplayMode.DISCOUNTED_PRICE -> {

                if (discountedPrice != null) {

                    viewStore.voucherSuccessText.text =
                        getString(
                            PaymentResources.voucherDiscountedPriceFormat,
                            discountedPrice.formatPrice()
                        )

                } else {

                    showVoucherPercentage(voucher)
                }
            }

            VoucherDiscountDisplayMode.PERCENTAGE -> showVoucherPercentage(voucher)

            else -> {
                // no op
            }
        }

        viewStore.voucherInput.setEndDrawableBehavior(MToolsInputField.EndIconBehavior.NONE)
    }

    /**
     * A discountPercentage of 15 passes "15%" into the format string; a null percentage leaves the
     * success text empty, yet still visible.
     */
    private fun showVoucherPercentage(voucher: Voucher) {
        viewStore.voucherSuccessText.text = voucher.discountPercentage?.let {
            getString(
                PaymentResources.voucherPercentageFormat,
                "${it}%"
            )
        }.orEmpty()
    }

    /**
     * Returns the field to its add state: button labelled add, input editable and empty, success
     * text hidden, clear icon back.
     */
    private fun resetVoucherState() {

        viewStore.addRemoveVoucherButton.isEnabled = true
        viewStore.addRemoveVoucherButton.setText(PaymentResources.addVoucherLabel)

        viewStore.voucherInput.isEnabled = true
        viewStore.voucherInput.setText("")

        ViewUtils.hide(viewStore.voucherSuccessText)

        viewStore.voucherInput.setEndDrawableBehavior(MToolsInputField.EndIconBehavior.CLEAR_TEXT)
    }

    /**
     * Only PAYPAL options carry a details string, taken from resources; every other type has null
     * details.
     */
    private fun createPaymentMethodItem(
        paymentMethodType: PaymentMethodType
    ): PaymentMethodOption {

        return PaymentMethodOption(
            paymentMethodType,
            details = when (paymentMethodType) {
                PaymentMethodType.PAYPAL -> getString(PaymentResources.paypalDetails)
                else -> null
            }
        )
    }

    /**
     * Every callback is a no-op by default, so a host overrides only the events it cares about.
     */
    abstract class Listener : FragmentListener {

        open fun onVoucherAdded(fragment: SelectPaymentMethodFragment, voucher: VoucherItem) {
            // no op
        }

        open fun onLoadingStarted() {
            // no op
        }

        open fun onPaypalSelected(fragment: SelectPaymentMethodFragment) {
            // no op
        }

        open fun onCreditCardSelected() {
            // no op
        }

        open fun onSepaDebitSelected() {
            // no op
        }

        open fun onPaymentMethodDetailsSelected(paymentMethod: PaymentMethodDetails) {
            // no op
        }

        /**
         * Returning null means no price is known, which showVoucherApplied handles by showing the
         * percentage instead.
         */
        open suspend fun fetchVoucherPrice(voucher: Voucher): PriceEntry? {
            return null
        }

        open fun onVoucherRemoved(fragment: SelectPaymentMethodFragment, item: VoucherItem?) {
            // no op
        }

    }

    /**
     * Guest mode changes how EC, cash and back presses are reported; voucherConfig decides whether
     * the voucher views are used at all.
     */
    data class SelectPaymentMethodConfig(
        val preselectedPaymentMethod: PreselectedPaymentMethod,
        val supportsBackNavigation: Boolean,
        val paymentMethods: List<PaymentMethodType>,
        val voucherConfig: SelectPaymentMethodVoucherConfig,
        val guestModeOn: Boolean
    ) : Parcelable {

        companion object {

            /**
             * Reads fields in exactly the order writeToParcel writes them; changing one side
             * without the other corrupts every later field.
             */
            @JvmField
            val CREATOR = object : Parcelable.Creator<SelectPaymentMethodConfig> {

                override fun createFromParcel(source: Parcel): SelectPaymentMethodConfig {

                    val preselectedPaymentMethod: PreselectedPaymentMethod =
                        source.readParcelable(SelectPaymentMethodConfig::class.java.classLoader)!!
                    // Booleans travel as ints: 1 for true, 0 for false, and any non-zero value
                    // reads back as true.
                    val isSupportsBackNavigation = source.readInt() != 0
                    // The list is stored as a count followed by enum names; for example CASH and
                    // PAYPAL are written as 2, "CASH", "PAYPAL" and rebuilt with valueOf, which
                    // throws on an unknown name.
                    val paymentMethods = List(source.readInt()) {
                        PaymentMethodType.valueOf(source.readString()!!)
                    }
                    val voucherConfig = SelectPaymentMethodVoucherConfig.CREATOR.createFromParcel(source)
                    val isGuestModeOn = source.readInt() != 0

                    return SelectPaymentMethodConfig(
                        preselectedPaymentMethod,
                        isSupportsBackNavigation,
                        paymentMethods,
                        voucherConfig,
                        isGuestModeOn
                    )
                }

                // Part of the Parcelable contract; the array starts filled with nulls.
                override fun newArray(size: Int): Array<out SelectPaymentMethodConfig?> {
                    return arrayOfNulls(size)
                }
            }
        }

        /**
         * Zero because no file descriptors are written into the parcel.
         */
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            with(dest) {
                writeParcelable(preselectedPaymentMethod, flags)
                writeInt(supportsBackNavigation.toInt())
                writeInt(paymentMethods.size)
                paymentMethods.forEach { writeString(it.name) }
                // The voucher config writes itself inline, not through writeParcelable, so it is
                // read back with its CREATOR directly and not with readParcelable.
                voucherConfig.writeToParcel(dest, flags)
                writeInt(guestModeOn.toInt())
            }
        }

        private fun Boolean.toInt() = if (this) 1 else 0
    }

    /**
     * Item carries a concrete method, while the two objects stand for no preselection and
     * automatic preselection; all three are parcelized so the config can write them with
     * writeParcelable.
     */
    sealed class PreselectedPaymentMethod : Parcelable {

        @Parcelize
        data class Item(val paymentMethod: PaymentMethodDetails) : PreselectedPaymentMethod()

        @Parcelize
        object NoPreselection : PreselectedPaymentMethod()

        @Parcelize
        object AutomaticPreselection : PreselectedPaymentMethod()
    }

    class PaymentMethodOption constructor(
        val type: PaymentMethodType,
        val details: String?
    ) {

        /**
         * Two options are equal when their type and details both match, details compared with
         * null-aware equality.
         */
        override fun equals(other: Any?): Boolean {

            if (this === other) {
                return true
            }

            if (other !is PaymentMethodOption) {
                return false
            }

            if (type != other.type) {
                return false
            }

            if (details != other.details) {
                return false
            }

            return true
        }

        /**
         * Follows equals: for a null details value the hash is 31 times the type hash plus 0.
         */
        override fun hashCode(): Int {
            var result = type.hashCode()
            result = 31 * result + (details?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "PaymentMethodDefaultDetails(" +
                    "type=$type, " +
                    "details=$details" +
                    ")"
        }
    }

    /**
     * Each view is looked up by id on first access and then cached for the life of this ViewStore.
     */
    private class ViewStore(view: View) {
        val loadingIndicator by lazy { view.findViewById<MToolsCircularLoadingIndicator>(PaymentViewIds.loadingIndicator) }

        val toolbar by lazy { view.findViewById<MaterialToolbar>(PaymentViewIds.toolbar) }

        val paymentMethodsRecycler by lazy { view.findViewById<RecyclerView>(PaymentViewIds.paymentMethodsRecycler) }

        val voucherGroup by lazy { view.findViewById<Group>(PaymentViewIds.voucherGroup) }
        val voucherInput by lazy { view.findViewById<MToolsInputField>(PaymentViewIds.voucherInput) }

        val addRemoveVoucherButton by lazy { view.findViewById<MaterialButton>(PaymentViewIds.addRemoveVoucherButton) }

        val voucherSuccessText by lazy { view.findViewById<TextView>(PaymentViewIds.voucherSuccessText) }

        val voucherLoadingIndicator by lazy { view.findViewById<MToolsCircularLoadingIndicator>(PaymentViewIds.voucherLoadingIndicator) }
    }
}
