/*
 * Builds a PaymentRepository for Dagger from a PaymentService and a SharedPrefsHelper, each pulled
 * from its own provider when get() runs.
 */
package com.garvevik.mtools.payment.businesslayer;

import com.garvevik.mtools.core.sharedprefs.SharedPrefsHelper;
import com.garvevik.mtools.payment.datalayer.PaymentService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PaymentManagerFactory implements Factory<PaymentRepository> {
    private final Provider<PaymentService> paymentServiceProvider;

    private final Provider<SharedPrefsHelper> sharedPrefsProvider;

    public PaymentManagerFactory(Provider<PaymentService> paymentServiceProvider,
            Provider<SharedPrefsHelper> sharedPrefsProvider) {
        this.paymentServiceProvider = paymentServiceProvider;
        this.sharedPrefsProvider = sharedPrefsProvider;
    }

    public static PaymentManagerFactory create(Provider<PaymentService> paymentServiceProvider,
            Provider<SharedPrefsHelper> sharedPrefsProvider) {
        return new PaymentManagerFactory(paymentServiceProvider, sharedPrefsProvider);
    }

    @Override
    public PaymentRepository get() {
        // A new PaymentRepository is constructed on every call. Whether repositories share the
        // service and the preferences helper is decided by the providers passed to the
        // constructor.
        return new PaymentRepository(paymentServiceProvider.get(), sharedPrefsProvider.get());
    }
}
