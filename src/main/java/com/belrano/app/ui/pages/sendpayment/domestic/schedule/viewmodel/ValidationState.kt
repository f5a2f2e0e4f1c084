/*
 * Collects the errors found on the schedule step, one field per input, plus a flag for showing an
 * amount disclaimer.
 */
package com.belrano.app.ui.pages.sendpayment.domestic.schedule.viewmodel

data class ValidationState(
    val frequencyRequired: Boolean = false,
    val sendDateError: SendDateError = SendDateError.Valid,
    val durationRequired: Boolean = false,
    val endDateRequired: Boolean = false,
    val numberOfPaymentsError: NumberOfPaymentsError = NumberOfPaymentsError.Valid,
    val amountExceededDisclaimer: Boolean = false
) {
    enum class SendDateError {
        Valid, Required, FutureRequired
    }

    enum class NumberOfPaymentsError {
        Valid, Required, TwoMinimumRequired
    }

    /**
     * The amount disclaimer is left out, so a state with only amountExceededDisclaimer set to true
     * still counts as valid; any other flag set, or any error enum other than Valid, makes it
     * invalid.
     */
    val isValid: Boolean
        get() = !frequencyRequired &&
                sendDateError == SendDateError.Valid &&
                !durationRequired &&
                !endDateRequired &&
                numberOfPaymentsError == NumberOfPaymentsError.Valid
}
