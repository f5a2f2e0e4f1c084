package app.payments2

import app.payment.RequestStatus
import app.payment.ScheduledPaymentItemEntity
import app.payments2.list.PayFromData
import bank.account.BankAccountEntity
import java.time.LocalDate

/**
 * Texts of a payment row: where it is paid from, and its status or date.
 */
interface PaymentFormatter {
    fun formatPaymentItem(paymentItem: ScheduledPaymentItemEntity, bankAccount: BankAccountEntity?): PayFromData

    fun formatStatusDate(status: RequestStatus?, date: LocalDate?): String
}
