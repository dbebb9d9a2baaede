/*
 * Describes a booking details row that has two extra text lines and an optional text button. It
 * also has the two icon buttons, left icon, title, subtitle and item action that
 * BookingDetailsItemUiM has, and every field starts null.
 */
package com.garvevik.mtools.bookingsdk.screens.bookingdetails.model;

import androidx.annotation.Nullable;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class BookingDetailsMultiLineItemUiM extends BookingDetailsUiM {
    @Nullable
    private Function0<Unit> button1Action;
    @Nullable
    private Integer button1Icon;
    @Nullable
    private Function0<Unit> button2Action;
    @Nullable
    private Integer button2Icon;
    @Nullable
    private Function0<Unit> itemAction;
    @Nullable
    private Integer itemIcon;
    @Nullable
    private Integer leftIcon;
    @Nullable
    private String line1;
    @Nullable
    private String line2;
    @Nullable
    private String subtitle;
    @Nullable
    private Function0<Unit> textButtonAction;
    /**
     * This is an Integer, unlike the String text fields, and it goes with textButtonAction to make
     * up the text button.
     */
    @Nullable
    private Integer textButtonText;
    @Nullable
    private String title;

    protected BookingDetailsMultiLineItemUiM() {
    }
}
