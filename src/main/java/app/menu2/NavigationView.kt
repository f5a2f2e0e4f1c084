/*
 * Presenter contract: a StateFlow of deposit-cash UI state, showing a mode per account mode, and
 * dismissal.
 */
package app.menu2

import app.ui.base.PresenterContract
import kotlinx.coroutines.flow.StateFlow

interface NavigationView : PresenterContract {
    val events: StateFlow<DepositCashPresenterImpl.DepositCashUiState>

    fun showMode(menuItem: AccountMode)

    fun dismiss()
}
