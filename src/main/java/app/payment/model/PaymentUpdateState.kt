/*
 * Payment update state that defaults to not loading, with a DefaultDialogConfig alert.
 */
package app.payment.model

import app.dialog.DialogConfig

data class PaymentUpdateState(
    val isLoading: Boolean = false,
    val alertState: DialogConfig = DialogConfig.DefaultDialogConfig()
)
