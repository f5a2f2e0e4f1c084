/*
 * Presenter contract: button state and a nullable invite-confirmation UI state as StateFlows, card
 * type selection, close and dismiss.
 */
package app.navigation7

import app.invite.ConfirmInviteUserUiState
import app.models.CardType
import app.ui.base.PresenterContract
import app.widgets.button.ButtonState
import kotlinx.coroutines.flow.StateFlow

interface ViewContract : PresenterContract {
    fun onClose()

    fun selectCardType(cardType: CardType)

    val displayState: StateFlow<ButtonState>

    val events: StateFlow<ConfirmInviteUserUiState?>

    fun onDismiss()
}
