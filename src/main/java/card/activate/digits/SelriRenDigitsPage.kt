/*
 * Renders the card-activation digit entry screen inside basePage. A DebitCardPinView appears only
 * once the presenter's subtitle flow holds a non-null state, and input changes and the action
 * button are forwarded to the presenter.
 */
package card.activate.digits

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import app.cardpin2.DebitCardPinView
import app.core.common.getText
import app.ui.base.basePage

@Composable
fun SelriRenDigitsPage(presenter: CardActivationContract) {
	val uiState by presenter.subtitle.collectAsState()
	val activationMessage by presenter.cardInfo.collectAsState()

	basePage(
		presenter = presenter,
	) {
		// While the subtitle state is null the page body stays empty. The view's subtitle text is
		// null when cardInfo or its message is null.
		uiState?.let {
			DebitCardPinView(
				testKey = it.testKey,
				pageTitle = it.title,
				config = it.config,
				actionButtonTitle = it.actionButton,
				subtitle = activationMessage?.getMessage()?.getText(),
				filter = it.inputFilter,
				onInputChanged = presenter::onInputChanged,
				onActionClicked = presenter::onCloseClicked
			)
		}
	}
}
