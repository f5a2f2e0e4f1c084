/*
 * Holds one payee selector row; isAvailable is true only for PayeeStatus.Available.
 */
package app.payee.selector

import billing.SendPaymentPayeeEntity.PayeeStatus

data class PayeeSelectorItem(
    val title: String,
    val id: String,
    val status: PayeeStatus
) {
    val isAvailable: Boolean
    get() = status == PayeeStatus.Available
}
