/*
 * Checks text typed into MToolsInputField views and shows or hides the field's error to match the
 * result. Each public validator runs one StringValidators or PhoneNumberHelper check and treats
 * null or empty text as valid. It then passes the outcome to applyValidationResult, which updates
 * the error display and returns the same Boolean to the caller.
 */
package com.garvevik.mtools.signup.screens

import com.garvevik.mtools.core.ui.views.MToolsInputField
import com.garvevik.mtools.core.utils.PhoneNumberHelper
import com.garvevik.mtools.core.utils.StringValidators

fun MToolsInputField.validatePhoneNumber(inputValue: CharSequence?, message: String): Boolean {
    val strValue = inputValue?.toString()
    // The number checked comes from the country code picker, not from inputValue; the typed text
    // only decides the empty case, so empty input passes whatever the picker holds.
    val isValid = PhoneNumberHelper.isValidPhoneNumber(this.countryCodePicker.fullNumberWithPlus) || strValue.isNullOrEmpty()

    return applyValidationResult(this, isValid, message)
}

/**
 * hideError is called only when an error is visible, so valid input leaves a clean field
 * untouched. Invalid input calls showError every time, even if an error is already shown.
 */
private fun applyValidationResult(wrapper: MToolsInputField, isValid: Boolean, message: String): Boolean {
    if (isValid && wrapper.isErrorVisible()) {
        wrapper.hideError()
    } else if (!isValid) {
        wrapper.showError(message)
    }
    return isValid
}
fun MToolsInputField.validateName(input: CharSequence?, errorMessage: String): Boolean {
    // Because null or "" pass the isNullOrEmpty test, none of these validators flags an untouched
    // field. For example, "" is valid here, while "  " is decided by isNotBlank alone.
    val isValid = StringValidators.isNotBlank(input?.toString()) || input.isNullOrEmpty()
    return (applyValidationResult(this, isValid, errorMessage))
}
fun MToolsInputField.validateEmail(input: CharSequence?, errorMessage: String): Boolean {
    val isValid = StringValidators.isNotEmptyText(input?.toString()) || input.isNullOrEmpty()
    return (applyValidationResult(this, isValid, errorMessage))
}
fun MToolsInputField.validateEmailAddress(input: CharSequence?, errorMessage: String): Boolean {
    val isValid = StringValidators.isValidEmail(input?.toString()) || input.isNullOrEmpty()
    return (applyValidationResult(this, isValid, errorMessage))
}
fun MToolsInputField.validateLastName(input: CharSequence?, errorMessage: String): Boolean {
    val isValid = StringValidators.hasContent(input?.toString()) || input.isNullOrEmpty()
    return (applyValidationResult(this, isValid, errorMessage))
}
fun MToolsInputField.validatePassword(input: CharSequence?, errorMessage: String): Boolean {
    val isValid = StringValidators.isNonEmptyInput(input?.toString()) || input.isNullOrEmpty()
    return (applyValidationResult(this, isValid, errorMessage))
}
fun MToolsInputField.validateMinimumLength(input: CharSequence?, errorMessage: String): Boolean {
    val isValid = StringValidators.hasMinimumLength(input?.toString()) || input.isNullOrEmpty()
    return (applyValidationResult(this, isValid, errorMessage))
}
fun MToolsInputField.validateZipCode(input: CharSequence?, errorMessage: String): Boolean {
    val isValid = StringValidators.isNotEmptyValue(input?.toString()) || input.isNullOrEmpty()
    return (applyValidationResult(this, isValid, errorMessage))
}

fun MToolsInputField.validateAddress(input: CharSequence?, errorMessage: String): Boolean {
    val isValid = StringValidators.isNotEmptyString(input?.toString()) || input.isNullOrEmpty()
    return (applyValidationResult(this, isValid, errorMessage))
}
