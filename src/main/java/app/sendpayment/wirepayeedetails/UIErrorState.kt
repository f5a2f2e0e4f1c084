/*
 * Per-question error text; every field defaults to null, which is the presenter's initial state.
 */
package app.sendpayment.wirepayeedetails

data class UIErrorState(
    val lengthOfRelationshipError: String? = null,
    val relationshipToPayeeError: String? = null,
    val expectedFrequencyOfPaymentsError: String? = null,
    val maxPaymentAmountExpectedError: String? = null)
