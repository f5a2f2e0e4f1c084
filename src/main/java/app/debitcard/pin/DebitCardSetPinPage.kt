/*
 * Shows the PIN-setting screen inside the base page: it collects the presenter's state for the
 * subtitle and sends each input change and the action click back to the presenter.
 */
package app.debitcard.pin

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.res.stringResource
import app.cardpin2.CardPinEditTextConfig
import app.cardpin2.DebitCardPinView
import app.core.common.getText
import app.R
import app.ui.base.basePage

@Composable
fun DebitCardSetPinPage(presenter: SetPinPresenter) {
    // When the state or its message is null, the subtitle is null.
    val state by presenter.state.collectAsState()

    basePage(presenter) {
        DebitCardPinView(
            testKey = stringResource(R.string.enter_pin),
            pageTitle = stringResource(R.string.pin_must_contain_4_digits),
            config = CardPinEditTextConfig(4),
            actionButtonTitle = stringResource(R.string.confirm),
            subtitle = state?.message?.getText(),
            onInputChanged = presenter::onTextChanged,
            onActionClicked = presenter::onCancel
        )
    }
}
