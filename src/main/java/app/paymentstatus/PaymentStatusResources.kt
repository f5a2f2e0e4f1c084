/*
 * Maps payment data to status screen parts: a status chip, tracker steps as list items and detail
 * fields; a chip and each detail field may be null.
 */
package app.paymentstatus

import app.payment5.PaymentRecordEntity
import app.payment5.PaymentStatus
import app.payment5.TransactionPaymentTrackerEntity.StepEntity
import app.ui.listitem.ListItem
import app.widgets.statuschip.StatusChipItem
import bank.account.BankAccountEntity
import payment.status.PaymentStatusField

interface PaymentStatusResources {
    fun getStatusItem(status: PaymentStatus?): StatusChipItem?

    fun mapTrackers(trackerItems: List<StepEntity>): List<ListItem>

    fun buildPaymentDetails(payment: PaymentRecordEntity, bankAccount: BankAccountEntity?): List<PaymentStatusField?>
}
