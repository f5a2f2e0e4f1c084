/*
 * Carries one credit card account's figures as strings, with optional due and scheduled-payment
 * dates and an optional autopay option; only the last statement balance is private.
 */
package app.creditcard3

import java.time.LocalDateTime

data class CreditCardAccountEntity(
    val id: String,
    val encryptedNumber: String,
    val balance: String,
    val paymentDueDate: LocalDateTime?,
    private val lastStatementBalance: String,
    val lastStatementReamingBalance: String,
    val autoPayAmountOption: AutoPayAmountOption?,
    val availableCredit: String,
    val currentRunningMinimumDue: String,
    val rewardBalance: String,
    val accountName: String,
    val autoPayOtherAmountValue: String,
    val fundingBankAccountId: Int,
    val scheduledPaymentAmount: String?,
    val scheduledPaymentDate: LocalDateTime?
)
