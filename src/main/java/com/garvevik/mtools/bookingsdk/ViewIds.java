package com.garvevik.mtools.bookingsdk;

/**
 * References to the views of the list screen layout (BookingLayoutIds.secondaryLayout).
 */
public final class ViewIds {
    final public static int toolbar = R.id.select_navigation_toolbar;
    final public static int emptyText = R.id.select_navigation_empty_text;
    final public static int itemRecycler = R.id.select_navigation_item_recycler;
    final public static int swipeRefreshLayout = R.id.select_navigation_swipe_refresh;
}
