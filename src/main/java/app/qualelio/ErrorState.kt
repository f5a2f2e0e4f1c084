/*
 * Holds one "required" flag per form field; valid is true only when no flag is set, so all
 * defaults give valid = true.
 */
package app.qualelio

data class ErrorState(
    val lengthOfRelationshipRequired: Boolean = false,
    val relationshipToPayeeRequired: Boolean = false,
    val expectedFrequencyOfPaymentsRequired: Boolean = false,
    val maxPaymentAmountExpectedRequired: Boolean = false,
) {
    val valid = !(
        lengthOfRelationshipRequired ||
            relationshipToPayeeRequired ||
            expectedFrequencyOfPaymentsRequired ||
            maxPaymentAmountExpectedRequired
    )
}
