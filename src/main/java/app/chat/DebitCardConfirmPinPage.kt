/*
 * Renders a four-digit PIN entry screen inside basePage, driven by three state flows from
 * CallController. Each typed change goes to sendMessage, and the action button calls endCall.
 */
package app.chat

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.res.stringResource
import app.R
import app.core.common.getText
import app.cardpin2.CardPinEditTextConfig
import app.cardpin2.DebitCardPinView
import app.dialog.DialogView
import app.ui.base.basePage

@Composable
fun DebitCardConfirmPinPage(presenter: CallController) {
    // Each collected flow recomposes the page on every emission. When uiState is null, the
    // subtitle is null too.
    val uiState by presenter.getParticipants().collectAsState()
    val uiState2 by presenter.getMessages().collectAsState()
    val dialogUiState by presenter.getCallState().collectAsState()
    basePage(presenter) {
        DebitCardPinView(
            testKey = stringResource(R.string.confirm_issuance_transaction_title),
            pageTitle = stringResource(R.string.confirm_issuance_transaction_description),
            config = CardPinEditTextConfig(size = 4),
            actionButtonTitle = stringResource(R.string.edit_pin_hint),
            actionButtonState = uiState2,
            subtitle = uiState?.message?.getText(),

            onActionClicked = { presenter.endCall() },
            onInputChanged = { presenter.sendMessage(it) },
        )

        // The dialog is rebuilt on every recomposition. The result of createMenu is used both as
        // DialogView's second argument and as its primary-click handler.
        dialogUiState.let { value ->
            presenter.createMenu(value).let { DialogView(value, it, onPrimaryClick = it) }
        }
    }
}
