/*
 * Picker states: loading, a payee to edit, or a payee that was found.
 */
package app.payee.model

import billing.PayeeEntity

internal sealed class PayeePickerAction {
    data object Loading : PayeePickerAction()
    data class EditPayee(val payee: PayeeEntity) : PayeePickerAction()
    data class PayeeFound(val payee: PayeeEntity) : PayeePickerAction()
}
