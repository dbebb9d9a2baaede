/*
 * Turns a Stripe PaymentMethod into the app's card details and publishes the result through two
 * LiveData streams. On success it posts the converted card; when the method or its id is null it
 * posts a one-shot error wrapped in ConsumableValue. Observers read these through getCard and
 * getError, which return the mutable holders typed as read-only LiveData. updatePaymentMethod is
 * the only public entry point: it runs the private toCard conversion and keeps the last good card.
 */
package com.garvevik.mtools.payment.screens.selectstripecard;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.garvevik.mtools.core.ConsumableValue;
import com.garvevik.mtools.core.ui.architecture.BaseViewModel;
import com.garvevik.mtools.payment.businesslayer.model.PaymentMethodDetails;
import com.garvevik.mtools.payment.businesslayer.model.PaymentMethodDetailsKt;
import com.stripe.android.model.PaymentMethod;

public final class SelectStripeCardViewModel extends BaseViewModel {

    private final MutableLiveData<ConsumableValue<Throwable>> errorLiveData = new MutableLiveData<>();
    private final MutableLiveData<PaymentMethodDetails.Card> cardLiveData = new MutableLiveData<>();

    /**
     * Last card accepted by updatePaymentMethod; a failed update leaves it unchanged.
     */
    private PaymentMethodDetails.Card selectedCard;

    public final LiveData<ConsumableValue<Throwable>> getError() {
        return this.errorLiveData;
    }

    public final LiveData<PaymentMethodDetails.Card> getCard() {
        return this.cardLiveData;
    }

    /**
     * Returns null only when the method or its id is null; a missing card section or brand just
     * leaves the type, brand or last digits null, and the card is still built.
     */
    private PaymentMethodDetails.Card toCard(PaymentMethod paymentMethod) {
        PaymentMethodDetails.Card card;
        if (paymentMethod == null) {
            card = null;
        } else {
            String paymentMethodId = paymentMethod.id;
            if (paymentMethodId == null) {
                card = null;
            } else {
                PaymentMethod.Card cardPaymentMethod = paymentMethod.card;
                String cardType = (cardPaymentMethod == null || cardPaymentMethod.brand == null) ? null : cardPaymentMethod.brand.getDisplayName();
                String cardBrand = ((cardPaymentMethod == null) || (cardPaymentMethod.brand)== null) ? null : cardPaymentMethod.brand.getDisplayName();
                String lastDigits = cardPaymentMethod == null ? null : cardPaymentMethod.last4;
                String formatMaskedId = PaymentMethodDetailsKt.formatMaskedId(cardBrand,lastDigits);
                card = new PaymentMethodDetails.Card(paymentMethodId, cardType, formatMaskedId);
            }
        }
        return card;
    }

    public final void updatePaymentMethod(PaymentMethod paymentMethod) {
        PaymentMethodDetails.Card card = toCard(paymentMethod);
        if (card != null) {
            this.selectedCard = card;
            // postValue can be called off the main thread; observers receive the value later on
            // the main thread, and only the latest pending value is delivered.
            cardLiveData.postValue(selectedCard);
        } else {
            errorLiveData.postValue(new ConsumableValue<>(new NullPointerException("Null card payment method")));
        }

    }
}
