package com.garvevik.mtools.sharing.view.payment.bookingpaid;

import com.garvevik.mtools.core.ui.architecture.BaseViewModel;

/**
 * View model for the booking paid view.
 */
public final class BookingPaidScreen extends BaseViewModel {
}
