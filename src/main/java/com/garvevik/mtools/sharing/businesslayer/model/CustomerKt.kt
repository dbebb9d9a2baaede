/*
 * Joins first and last name and trims the result, so both null gives an empty string.
 */
package com.garvevik.mtools.sharing.businesslayer.model

fun Customer.fullName() = StringBuilder()
        .append(" ")
        .append(firstName ?: "")
        .append(" ")
        .append(lastName ?: "")
        .toString()
        .trim()
