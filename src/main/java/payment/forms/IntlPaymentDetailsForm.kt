/*
 * Holds an international payment form's fields, all nullable or defaulted so the form can start
 * empty.
 */
package payment.forms

import app.deposit3.DepositAccountEntity

data class IntlPaymentDetailsForm(
    val quoteSlug: String? = null,
    val quoteId: String? = null,
    val exchangeRate: Double? = null,
    val targetCurrency: String? = null,
    val sourceAmount: Long? = null,
    val targetAmount: Long? = null,
    val payFromAccount: DepositAccountEntity? = null,
    val memo: String? = null,
    val showDisclaimer: Boolean = false
)
