/*
 * Pairs a payee with one of five fixed eligibility statuses.
 */
package billing

data class SendPaymentPayeeEntity(
            val payee: PayeeEntity, val status: PayeeStatus) {
    enum class PayeeStatus {
        Available,
        NotEligible,
        InternationalDisabled,
        InternationalNotEligible,
        NotAvailable
    }
}
