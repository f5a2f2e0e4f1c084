/*
 * Same card fields as the digits state, plus the entered expiry date.
 */
package app.selriren

data class SelriRenExpDateState(
        val cardSlug: String,
        val cardId: String,
        val last4Digits: String,
        val expireDate: String,
        val isValid: Boolean,
        val isCreditCard: Boolean
)
