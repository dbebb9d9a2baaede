/*
 * Builds PayBookingViewModel instances from providers of PaymentRepository, SharingRepository and
 * StripeHolder. The constructor and create() only keep the three providers. get() resolves all of
 * them on every call and passes them in that fixed order.
 */
package com.garvevik.mtools.sharing.view.payment.paybooking;

import com.garvevik.mtools.payment.businesslayer.PaymentRepository;
import com.garvevik.mtools.payment.businesslayer.model.StripeHolder;
import com.garvevik.mtools.sharing.businesslayer.repository.SharingRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PayBookingFactory implements Factory<PayBookingViewModel> {
    private final Provider<PaymentRepository> paymentService;
    private final Provider<SharingRepository> sharingRepository;
    private final Provider<StripeHolder> stripeHolder;

    public PayBookingFactory(Provider<PaymentRepository> paymentService, Provider<SharingRepository> sharingRepository, Provider<StripeHolder> stripeHolder) {
        this.paymentService = paymentService;
        this.sharingRepository = sharingRepository;
        this.stripeHolder = stripeHolder;
    }

    public static PayBookingFactory create(Provider<PaymentRepository> paymentService, Provider<SharingRepository> sharingRepository, Provider<StripeHolder> stripeHolder) {
        return new PayBookingFactory(paymentService, sharingRepository, stripeHolder);
    }

    @Override
    public PayBookingViewModel get() {
        // Resolution order is payment, then sharing, then Stripe holder. If a provider throws, no
        // view model is created and the providers after it are not called.
        return new PayBookingViewModel(this.paymentService.get(), this.sharingRepository.get(), this.stripeHolder.get());
    }
}
