/*
 * Describes one booking details row as nullable fields: up to two buttons, each an icon id paired
 * with a no-argument callback, plus a left icon, a title, a subtitle, and an item icon with its
 * own tap callback.
 */
package com.garvevik.mtools.bookingsdk.screens.bookingdetails.model;

import androidx.annotation.Nullable;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class BookingDetailsItemUiM extends BookingDetailsUiM {
@Nullable
private Integer button1Icon;
@Nullable
private Function0<Unit> button1Action;
@Nullable
private Integer button2Icon;
@Nullable
private Function0<Unit> button2Action;
@Nullable
private Integer leftIcon;
@Nullable
private String title;
@Nullable
private String subtitle;
@Nullable
private Function0<Unit> itemAction;
@Nullable
private Integer itemIcon;
protected BookingDetailsItemUiM() {
super();
}
}
