package app.dialogs2

import app.dialog.DialogConfig
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow

/** Shows dialogs app-wide: the main activity collects [dialogConfigFlow] and draws each config. */
interface GlobalMessagingHandler {
    val stateFlow: MutableSharedFlow<DialogConfig>

    fun showDialog(dialogUiState: DialogConfig)

    fun dialogConfigFlow(): Flow<DialogConfig> = stateFlow

    /** Tells the user that a contact method (phone, e-mail, web link) can't be opened here. */
    fun handleContactMethod(state: DialogConfig) = showDialog(state)
}
