/*
 * Supplies StripeHolder instances to Dagger by passing a Context and a StripeKeyHolder, each taken
 * from its own provider, to PaymentModule.createStripeHolder. The static provideStripeHolder holds
 * the null check, so a caller that already has both arguments can use it without the providers.
 * get() resolves both providers on every call and delegates to it, so no holder is cached here.
 */
package com.garvevik.mtools.payment.di;

import android.content.Context;

import com.garvevik.mtools.payment.businesslayer.model.StripeHolder;
import com.garvevik.mtools.payment.businesslayer.model.StripeKeyHolder;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class StripeHolderFactory implements Factory<StripeHolder> {
  private final PaymentModule module;

  private final Provider<Context> contextProvider;

  private final Provider<StripeKeyHolder> stripeKeyHolderProvider;

  public StripeHolderFactory(PaymentModule module, Provider<Context> contextProvider,
      Provider<StripeKeyHolder> stripeKeyHolderProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.stripeKeyHolderProvider = stripeKeyHolderProvider;
  }

  public static StripeHolderFactory create(PaymentModule module,
      Provider<Context> contextProvider, Provider<StripeKeyHolder> stripeKeyHolderProvider) {
    return new StripeHolderFactory(module, contextProvider, stripeKeyHolderProvider);
  }

  public static StripeHolder provideStripeHolder(PaymentModule module, Context context,
      StripeKeyHolder stripeKeyHolder) {
    // A null from the module throws NullPointerException with this message, so a StripeHolder
    // returned from here is never null.
    return Preconditions.checkNotNull(module.createStripeHolder(context, stripeKeyHolder), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public StripeHolder get() {
    // Context is resolved before StripeKeyHolder, matching the argument order of
    // provideStripeHolder.
    return provideStripeHolder(module, contextProvider.get(), stripeKeyHolderProvider.get());
  }
}
