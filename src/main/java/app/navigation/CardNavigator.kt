/*
 * Presenter contract exposing an app bar state flow, whose value may be null, and dismissal.
 */
package app.navigation

import app.ui.base.PresenterContract
import com.belrano.app.ui.navigation.AppBarUiState
import kotlinx.coroutines.flow.StateFlow

interface CardNavigator : PresenterContract {
    fun currentState(): StateFlow<AppBarUiState?>

    fun dismiss()
}
