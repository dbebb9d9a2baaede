/*
 * Supplies PaymentService instances to Dagger by handing a Retrofit, taken from its provider, to
 * PaymentModule.createPaymentService. Nothing is cached: each get() call resolves Retrofit again
 * and asks the module for a new service.
 */
package com.garvevik.mtools.payment.di;

import com.garvevik.mtools.payment.datalayer.PaymentService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class PaymentServiceFactory implements Factory<PaymentService> {
  private final PaymentModule module;

  private final Provider<Retrofit> retrofitProvider;

  public PaymentServiceFactory(PaymentModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  public static PaymentServiceFactory create(PaymentModule module,
      Provider<Retrofit> retrofitProvider) {
    return new PaymentServiceFactory(module, retrofitProvider);
  }

  public static PaymentService providePaymentService(PaymentModule module, Retrofit retrofit) {
    // A null from createPaymentService throws NullPointerException with this message here, so a
    // null service is never passed on.
    return Preconditions.checkNotNull(module.createPaymentService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public PaymentService get() {
    return providePaymentService(module, retrofitProvider.get());
  }
}
