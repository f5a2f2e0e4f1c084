/*
 * Holds a payee's slug, name and whether sending payments is enabled.
 */
package payee.form

data class PayeeAddEditResult(
        val payeeSlug: String,
        val payeeName: String,
        val enableSendPayments: Boolean
)
