package app.chat

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.res.stringResource
import app.R
import app.aa.resolveText
import app.cardpin2.CardPinEditTextConfig
import app.cardpin2.DebitCardPinView
import app.dialog.dialogView
import app.ui.base.basePage

@Composable
fun DebitCardConfirmPinPage(presenter: CallController) {
    // A null value shows no error; otherwise its message is resolved to display text.
    val uiState by presenter.participants.collectAsState()
    val uiState2 by presenter.messages.collectAsState()
    val dialogUiState by presenter.callState.collectAsState()
    basePage(presenter) {
        DebitCardPinView(
            title = stringResource(R.string.confirm_issuance_transaction_title),
            pinDescription = stringResource(R.string.confirm_issuance_transaction_description),
            config = CardPinEditTextConfig(pinLength = 4),
            hint = stringResource(R.string.edit_pin_hint),
            buttonState = uiState2,
            error = uiState?.message?.resolveText(),

            onContinueClick = { presenter.onContinueClick() },
            onInputChanged = { presenter.onInputChanged(it) },
        )

        // The menu is built from the same call state the dialog shows, so both always reflect one
        // value.
        dialogUiState.let { value ->
            dialogView(value, presenter.createMenu(uiState = value))
        }
    }
}
