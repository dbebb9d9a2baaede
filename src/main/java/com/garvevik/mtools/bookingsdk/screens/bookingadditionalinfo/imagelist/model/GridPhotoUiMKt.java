/*
 * Empty final class with no members, so it holds no state and runs no code.
 */
package com.garvevik.mtools.bookingsdk.screens.bookingadditionalinfo.imagelist.model;

public final class GridPhotoUiMKt {
}
