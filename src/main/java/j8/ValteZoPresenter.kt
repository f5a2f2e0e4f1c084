/*
 * Presenter that exposes the app bar UI state as a StateFlow and offers a pop action.
 */
package j8

import app.ui.base.PresenterContract
import app.valtezo.ValteZoAppBarUiState
import kotlinx.coroutines.flow.StateFlow

interface ValteZoPresenter : PresenterContract {
    val uiState: StateFlow<ValteZoAppBarUiState>

    fun pop()
}
