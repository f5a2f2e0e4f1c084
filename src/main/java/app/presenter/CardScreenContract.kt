package app.presenter

import app.callero.CalleRoUiState
import app.ui.base.PresenterContract
import kotlinx.coroutines.flow.StateFlow

/**
 * The spending limits page: its state, the typed limits, the ATM access choice, save and back.
 */
interface CardScreenContract : PresenterContract {
    fun stateFlow(): StateFlow<CalleRoUiState>

    fun onDailyLimitChange(amountInCents: Long)

    fun onMonthlyLimitChange(amountInCents: Long)

    fun onAtmAccessChange(enabled: Boolean)

    fun onSave()

    fun onBack()
}
