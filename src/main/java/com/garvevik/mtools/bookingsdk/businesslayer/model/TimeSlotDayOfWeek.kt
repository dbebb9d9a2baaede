package com.garvevik.mtools.bookingsdk.businesslayer.model

/**
 * Day of a working-time slot; value is the ISO day number the backend sends (1 = Monday).
 */
enum class TimeSlotDayOfWeek(val value: Int) {
    MONDAY(1),
    TUESDAY(2),
    WEDNESDAY(3),
    THURSDAY(4),
    FRIDAY(5),
    SATURDAY(6),
    SUNDAY(7);
}
