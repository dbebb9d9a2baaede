/*
 * Three modes, INIT, ADD and REMOVE, with no fields or behaviour of their own.
 */
package com.garvevik.mtools.payment.screens.selectpaymentmethod;

public enum SelectPaymentMethodMode {
    INIT, ADD, REMOVE
}
