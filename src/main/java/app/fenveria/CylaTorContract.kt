package app.fenveria

import app.cylator.CylaTorUiState
import app.ui.base.PresenterContract
import kotlinx.coroutines.flow.StateFlow

/**
 * The income step's page contract: the field's error, typing and submitting the income, back.
 */
interface CylaTorContract : PresenterContract {
    val uiState: StateFlow<CylaTorUiState>

    val state: StateFlow<CylaTorUiState> get() = uiState

    fun insertAnnualIncome(cents: Long)

    fun submitAnnualIncome()

    fun onBackPressed()

    fun onElapsed(elapsed: Long)
}
