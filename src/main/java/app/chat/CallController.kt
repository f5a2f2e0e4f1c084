/*
 * Extends PresenterContract with three StateFlows for a view to collect, two one-way commands, and
 * createMenu, which wraps a DialogConfig in a no-argument callback.
 */
package app.chat

import app.dialog.DialogConfig
import app.ui.base.PresenterContract
import app.widgets.button.ButtonState
import cardpin.PinFieldMessage
import kotlinx.coroutines.flow.StateFlow

interface CallController : PresenterContract {
    fun getCallState(): StateFlow<DialogConfig>

    fun getMessages(): StateFlow<ButtonState>

    fun getParticipants(): StateFlow<PinFieldMessage?>

    fun sendMessage(text: String)

    fun endCall()

    fun createMenu(config: DialogConfig): () -> Unit
}
