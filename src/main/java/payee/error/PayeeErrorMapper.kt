package payee.error

import app.core.common.ofString
import app.dialog.DialogConfig
import app.dialog.states.GenericDialogState
import app.error.ApiException

/** Turns a failed payee save into its error dialog: the server's message when it sent one. */
class PayeeErrorMapper {
    fun map(error: Throwable?, tag: DialogConfig = GenericDialogState()): DialogConfig {
        val message = (error as? ApiException)?.message
        return if (message.isNullOrBlank()) tag else GenericDialogState(subtitle = message.ofString())
    }
}
