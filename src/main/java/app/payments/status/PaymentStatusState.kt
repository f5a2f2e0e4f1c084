/*
 * Bundles a loaded payment, its linked bank account if one was found, and the tracker steps for
 * display.
 */
package app.payments.status

import app.payment5.PaymentRecordEntity
import app.payment5.TransactionPaymentTrackerEntity.StepEntity
import bank.account.BankAccountEntity

data class PaymentStatusState(
    val payment: PaymentRecordEntity,
    val bankAccount: BankAccountEntity?,
    val trackerList: List<StepEntity>
)
