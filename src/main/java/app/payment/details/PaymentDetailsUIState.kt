/*
 * Holds the selectable sources and methods plus memo settings for payment details, with a
 * 64-character memo limit by default.
 */
package app.payment.details

data class PaymentDetailsUIState(
    val paymentSources: List<SelectableItem>,
    val paymentMethods: List<SelectableItem>,
    val displayMemo: Boolean,
    val memo: String?,
    val memoCharsLimit: Int = 64
) {
    companion object {
        /**
         * A starting value with no options and the memo hidden.
         */
        val EMPTY = PaymentDetailsUIState(
            paymentSources = emptyList(),
            paymentMethods = emptyList(),
            displayMemo = false,
            memo = null
        )
    }
}
