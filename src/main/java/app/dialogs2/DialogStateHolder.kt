package app.dialogs2

import app.dialog.DialogConfig
import app.logging.FlowCombine

/**
 * A class that implements [GlobalMessagingHandler] by publishing the dialogs to
 * display on a shared flow.
 */
class DialogStateHolder : GlobalMessagingHandler {

    /**
     * An observable flow of the [DialogConfig]s to be displayed.
     */
    override val stateFlow = FlowCombine.newDropLatestFlow<DialogConfig>()

    /**
     * Show a dialog.
     *
     * @param dialogUiState the [DialogConfig] to display.
     */
    override fun showDialog(dialogUiState: DialogConfig) {
        // tryEmit never suspends. If the flow cannot take the dialog, it is not delivered, and the
        // returned flag is ignored.
        stateFlow.tryEmit(dialogUiState)
    }
}
