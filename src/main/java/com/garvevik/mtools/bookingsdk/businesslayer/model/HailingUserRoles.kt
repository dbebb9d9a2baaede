/*
 * Enumerates hailing user roles, each paired with its lowercase role name string.
 */
package com.garvevik.mtools.bookingsdk.businesslayer.model

enum class HailingUserRoles(val roleName:String) {
    CUSTOMER("customer"),
    DRIVER("driver");

    companion object
}
