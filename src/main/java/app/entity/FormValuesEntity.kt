/*
 * Holds currency codes, a payment-eligibility flag and nested dynamic-field maps.
 */
package app.entity

data class FormValuesEntity(
    val supportedInternationalCurrencies: List<String>,
    val isEligibleToSendPayment: Boolean,
    val dynamicFields: Map<String, Map<String, String>>,
)
