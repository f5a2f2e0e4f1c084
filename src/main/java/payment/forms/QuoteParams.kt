/*
 * Bundles quote id, currency, amount and country code; every field is required.
 */
package payment.forms

data class QuoteParams(
    val quoteId: String,
    val currency: String,
    val amount: Double,
    val countryCode: String
)
