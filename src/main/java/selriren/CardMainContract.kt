package selriren

import app.dialog.DialogConfig
import app.selriren.BaseActivationMessage
import app.selriren.SelriRenUiState
import app.ui.base.PresenterContract
import app.widgets.button.ButtonState
import kotlinx.coroutines.flow.StateFlow

/**
 * The expiry-date page: its texts, the message under the field, the button and dialog state, and
 * the typed text and continue taps.
 */
interface CardMainContract : PresenterContract {
    val eventFlow: StateFlow<ButtonState>

    val uiStateFlow: StateFlow<DialogConfig>

    val resultFlow: StateFlow<BaseActivationMessage?>

    val titleFlow: StateFlow<SelriRenUiState?>

    fun resolveAction(type: DialogConfig): (() -> Unit)?

    fun resolveSecondaryAction(type: DialogConfig): (() -> Unit)?

    fun onInputChanged(input: String)

    fun onContinueClicked()
}
