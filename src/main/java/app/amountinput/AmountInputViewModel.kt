package app.amountinput

import app.navigation.Router
import app.rentarel.InviteUserPresenter
import app.ui.base.PresenterContract
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import obvalor.OfferTitle

/**
 * Takes the "other amount" of a card payment and hands it back to the payment page through the
 * router. Inside the offer host the host draws the top bar.
 */
class AmountInputViewModel(
    coroutineScope: CoroutineScope,
    resourceProvider: AndroidResourceProvider,
    inviteUserPresenter: InviteUserPresenter? = null,
    isPersonalCard: Boolean = true,
    private val router: Router,
) : PresenterContract {

    private val _uiState = MutableStateFlow(
        AmountInputUiState(pageTitle = resourceProvider.pageTitle(), withTopBar = inviteUserPresenter == null)
    )
    val uiState: StateFlow<AmountInputUiState> = _uiState

    private var cents: String = ""

    init {
        inviteUserPresenter?.setListener(OfferTitle.AmountInput)
    }

    fun onAmountChanged(value: String) {
        cents = value
        _uiState.update { it.copy(showAmountIsRequired = false) }
    }

    fun onContinueClicked() {
        val value = cents.toLongOrNull()?.takeIf { it > 0 }?.let { it / 100.0 }
        if (value == null) {
            _uiState.update { it.copy(showAmountIsRequired = true) }
        } else {
            router.pushAmount(value)
        }
    }

    fun onBackClicked() {
        router.pop()
    }
}
