/*
 * Supplies BookingPaidScreen view models for dependency injection: create() returns one shared
 * factory with no state, and each get() builds a new screen with no dependencies.
 */
package com.garvevik.mtools.sharing.view.payment.bookingpaid;

import dagger.internal.Factory;

public final class BookingPaidFactory implements Factory<BookingPaidScreen> {
    private static final BookingPaidFactory INSTANCE = new BookingPaidFactory();

    public static BookingPaidFactory create() {
        return INSTANCE;
    }

    @Override
    public BookingPaidScreen get() {
        return new BookingPaidScreen();
    }
}
