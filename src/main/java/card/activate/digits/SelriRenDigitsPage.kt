package card.activate.digits

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import app.cardpin2.DebitCardPinView
import app.core.common.resolveText
import app.ui.base.BasePage

@Composable
fun SelriRenDigitsPage(presenter: SelriRenDigitsPresenter) {
	val uiState by presenter.uiState.collectAsState()
	// A null error state or message leaves the input description null.
	val activationMessage by presenter.errorState.collectAsState()

	BasePage(
		presenter = presenter,
	) {
		// Nothing is drawn inside the page until the presenter supplies a non-null state.
		uiState?.let {
			DebitCardPinView(
				testKey = it.testKey,
				title = it.title,
				viewConfiguration = it.config,
				actionButton = it.actionButton,
				inputDescription = activationMessage?.message?.let { resolveText(it) },
				inputFilter = it.inputFilter,
				onInputChange = presenter::onInputChanged,
				onActionButtonClick = presenter::onContinueClicked
			)
		}
	}
}
