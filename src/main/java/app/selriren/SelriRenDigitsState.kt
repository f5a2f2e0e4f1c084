/*
 * Immutable card record holding identifiers, the last four digits and validity flags.
 */
package app.selriren

data class SelriRenDigitsState(
        val cardSlug: String,
        val cardId: String,
        val last4Digits: String,
        val isValid: Boolean,
        val isCreditCard: Boolean
)
