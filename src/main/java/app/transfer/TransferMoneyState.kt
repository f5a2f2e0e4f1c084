/*
 * Holds one transfer's amount in cents, optional source and target accounts, memo and disclaimer
 * text.
 */
package app.transfer

import app.util.centsToDollars
import app.util.formatAmount
import bank.account.Account

data class TransferMoneyState(
    val amountCents: Long,
    val from: Account?,
    val to: Account?,
    val memo: String,
    val disclaimer: String
) {
    fun formattedAmount() = amountCents
        .centsToDollars()
        .formatAmount()

    /**
     * True only when both accounts are set.
     */
    fun hasBothAccounts() = from != null && to != null
}
