package card.activate.digits

import app.selriren.BaseActivationMessage
import app.selriren.SelriRenUiState
import app.ui.base.PresenterContract
import kotlinx.coroutines.flow.StateFlow

/**
 * The last-digits page: its texts, the message under the field, and the typed text and continue
 * taps.
 */
interface CardActivationContract : PresenterContract {
    val subtitle: StateFlow<SelriRenUiState?>

    val cardInfo: StateFlow<BaseActivationMessage?>

    fun onInputChanged(input: String)

    fun onCloseClicked()
}
