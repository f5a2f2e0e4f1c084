/*
 * Valid and AmountRequired carry nothing; each bound case carries the limit that was crossed.
 */
package com.belrano.app.data.model.generalvalidations

/**
 * Result of validating an entered amount.
 */
sealed class AmountErrorType {
    object Valid : AmountErrorType()
    object AmountRequired : AmountErrorType()
    data class BelowMinValue(val minimumAmount: Double) : AmountErrorType()
    data class AboveMaxValue(val maximumAmount: Double) : AmountErrorType()
}
