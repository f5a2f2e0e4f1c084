/*
 * Carries one check deposit request, with the amount in cents, front and rear strings, account,
 * and auto-mode flags for each side.
 */
package app.deposit4

data class DepositCheckEntity(
    val requestId: String,
    val amountInCents: Long,
    val front: String,
    val rear: String,
    val account: String,
    val isFrontScanAutoMode: Boolean,
    val isBackScanAutoMode: Boolean
) {
    /**
     * Prints every field in full, in the same layout a data class generates.
     */
    override fun toString(): String {
        return "DepositCheckEntity(requestId=$requestId, amountInCents=$amountInCents, front=$front, rear=$rear, account=$account, isFrontScanAutoMode=$isFrontScanAutoMode, isBackScanAutoMode=$isBackScanAutoMode)"
    }
}
