/*
 * Shows the summary of a finished sharing booking, passed in as a parcelable config: vehicle
 * image, ride time, distance, and a price with the struck-through full price when a voucher
 * changes it. newInstance puts the config into the arguments, onCreate reads it back, and
 * onViewCreated binds the views and fills them from it. The lifecycle runs onCreate before
 * onViewCreated, so config is set before initViews uses it. The retry and change-payment buttons
 * hand the booking to a listener that createPresenter gets from the hosting activity's event
 * listener provider.
 */
package com.garvevik.mtools.sharing.view.payment.bookingpaid

import android.graphics.Paint
import android.os.Bundle
import android.os.Parcelable
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.google.android.material.button.MaterialButton
import com.garvevik.mtools.core.MToolsFragmentOwner
import com.garvevik.mtools.core.event.FragmentListener
import com.garvevik.mtools.core.event.MToolsEventListenerProvider
import com.garvevik.mtools.core.ui.architecture.ViewModelFragment
import com.garvevik.mtools.core.ui.views.MToolsCircularLoadingIndicator
import com.garvevik.mtools.core.utils.LogUtils
import com.garvevik.mtools.core.utils.hide
import com.garvevik.mtools.core.utils.show
import com.garvevik.mtools.payment.businesslayer.model.formatPrice
import com.garvevik.mtools.sharing.R
import com.garvevik.mtools.sharing.SharingLayouts
import com.garvevik.mtools.sharing.businesslayer.model.SharingBooking
import kotlinx.parcelize.Parcelize
import timber.log.Timber

class BookingPaidFragment : ViewModelFragment<BookingPaidScreen, BookingPaidFragment.BookingPaidListener>() {

    companion object {

        private val TAG = LogUtils.getTag(BookingPaidFragment::class)
        private const val ARGS_CONFIG = "args::BookingPaidFragment::config"

        /**
         * The only place the config key is written; a fragment built any other way has no
         * arguments and throws in onCreate.
         */
        fun newInstance(config: BookingPaidFragmentConfig): BookingPaidFragment {
            return BookingPaidFragment().apply {
                this.arguments = bundleOf(
                    ARGS_CONFIG to config
                )
            }
        }
    }

    /**
     * Set in onViewCreated and config in onCreate; reading either before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var viewStore: ViewStore
    private lateinit var config: BookingPaidFragmentConfig

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(
            SharingLayouts.bookingPaidFragment,
            container, false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewStore = ViewStore(view)
        initViews()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.config = arguments?.getParcelable<BookingPaidFragmentConfig>(ARGS_CONFIG)
            ?: throw IllegalArgumentException("MTools Throw if null. ")
    }

    private fun initViews() {
        Timber.tag(TAG).d("init views")
        val sharingBooking = config.sharingBooking

        // With a URL, Glide loads the image centered inside the view; without one, the image view
        // is hidden.
        sharingBooking.vehicle.imageUrl?.let {
            Glide.with(this).load(it).centerInside().into(viewStore.vehicleImage)
            viewStore.vehicleImage.show()
        } ?: let {
            viewStore.vehicleImage.hide()
        }

        // Only written when both timestamps exist, otherwise the layout's own text stays; minutes
        // do not wrap at 60, e.g. 125000 ms gives "2:05" and 3725000 ms gives "62:05".
        sharingBooking.startedAt?.let { start ->
            sharingBooking.endedAt?.let { end ->
                val diff = end.time - start.time
                // shown as a duration, independent of the device's time zone
                viewStore.rideTimeText.text = String.format("%d:%02d", diff / 60000, diff / 1000 % 60)
            }
        }
        // 1234 m gives "1.23 km"; String.format uses the default locale, so the decimal separator
        // may be a comma. A missing distance hides both the value and its label.
        sharingBooking.distanceInMeters?.let {
            viewStore.totalDistanceText.text = String.format("%.2f km", it / 1000f)
        } ?: let {
            viewStore.totalDistanceText.hide()
            viewStore.totalDistanceLabelText.hide()
        }
        // Both buttons send the booking from the config, not anything read from the clicked view.
        viewStore.payActionButton.setOnClickListener { onRetryClick(it) }
        viewStore.changePaymentMethodButton.setOnClickListener { onChangePaymentClick(it) }

        // With no price, the price text keeps its layout default.
        val price = sharingBooking.price
        price?.let {
            viewStore.priceText.text =
                it.discounted.formatPrice()
        }
        // Formatted strings are compared, so a discount too small to show at display precision
        // counts as no change; price is non-null inside the branch because of the voucherCode
        // check.
        if (price?.voucherCode != null
            && price.discounted.formatPrice() != price.initial.formatPrice()
        ) {
            viewStore.fullPriceText.show()
            viewStore.fullPriceText.let {
                // OR-ing keeps the existing paint flags and only adds strikethrough.
                it.paintFlags = it.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            }
            viewStore.fullPriceText.text = price.initial.formatPrice()
            // Text sizes change only in this branch, where the extra price is shown: 15sp below a
            // smallest width of 370dp, else 19sp, for all four value texts.
            val metrics = resources.configuration
            val smallScreen = metrics.smallestScreenWidthDp < 370

            val textSize = if (smallScreen) 15f else 19f
            viewStore.rideTimeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize)
            viewStore.priceText.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize)
            viewStore.totalDistanceText.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize)
            viewStore.fullPriceText.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize)
        } else {
            viewStore.fullPriceText.hide()
        }
    }

    private fun onChangePaymentClick(view: View) {
        Timber.tag(TAG).d("change payment method click")
        // A null presenter makes the click do nothing beyond logging.
        presenter?.onChangePaymentMethodClicked(
            config.sharingBooking
        )
    }

    private fun onRetryClick(view: View) {
        Timber.tag(TAG).d("click retry button")
        presenter?.onRetryClicked(
            config.sharingBooking
        )
    }

    override fun getViewModelClass() = BookingPaidScreen::class
    /**
     * Defaults are no-ops, so a listener overrides only the callbacks it needs; handleFragment is
     * final and does nothing.
     */
    abstract class BookingPaidListener : FragmentListener {
        final override fun handleFragment(fragment: Fragment) {}
        open fun onRetryClicked(booking: SharingBooking) {}
        open fun onChangePaymentMethodClicked(booking: SharingBooking) {}
    }

    override fun createPresenter(): BookingPaidListener {
        val fragmentClass = BookingPaidFragment::class
        // The activity must be an MToolsFragmentOwner whose provider is an
        // MToolsEventListenerProvider; a provider of another type is rethrown with its class name
        // in the message.
        val provider = try {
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
        // A listener of another type causes a ClassCastException here.
        return provider.getEventListener(BookingPaidListener::class) as BookingPaidListener
    }


    /**
     * Looks up each view once per created view; a missing id puts null into a non-null property,
     * which throws when the ViewStore is built.
     */
    private class ViewStore(private val rootView: View) {
        val infoContainer: View = rootView.findViewById(R.id.app_booking_paid_fragment_info_container)
        val vehicleImage: ImageView = rootView.findViewById(R.id.app_booking_paid_fragment_vehicle_image)
        val rideTimeText: TextView = rootView.findViewById(R.id.app_booking_paid_fragment_ride_time_text_view)
        val priceText: TextView = rootView.findViewById(R.id.app_booking_paid_fragment_price_text_view)
        val totalDistanceText: TextView = rootView.findViewById(R.id.app_booking_paid_fragment_total_distance_text_view)
        val totalDistanceLabelText: TextView =
            rootView.findViewById(R.id.app_booking_paid_fragment_total_distance_label_text_view)
        val payActionButton: MaterialButton = rootView.findViewById(R.id.app_booking_paid_fragment_pay_action_button)
        val changePaymentMethodButton: MaterialButton =
            rootView.findViewById(R.id.app_booking_paid_fragment_change_payment_method_button)
        val loadingIndicator: MToolsCircularLoadingIndicator =
            rootView.findViewById(R.id.app_booking_paid_fragment_loading_indicator)
        val fullPriceText: TextView = rootView.findViewById(R.id.app_booking_paid_fragment_full_price_text_view)
    }

    /**
     * Must be Parcelable to go into the arguments Bundle, so SharingBooking has to be a type that
     * Parcelize can write.
     */
    @Parcelize
    data class BookingPaidFragmentConfig(val sharingBooking: SharingBooking) : Parcelable

}
