/*
 * Card main page contract: navigate to an app bar state, handle card screen actions, expose main
 * state as a StateFlow and its Page, and dismiss, refresh or go back.
 */
package app.navigation

import app.card.incident.CardScreenAction
import app.cardmain.CardMainState
import app.ui.base.DataCallback
import com.belrano.app.ui.navigation.AppBarUiState
import com.belrano.app.ui.navigation.Page
import kotlinx.coroutines.flow.StateFlow

interface CardNavigatorView : DataCallback {

    fun navigateTo(page: AppBarUiState)

    fun handleEvent(event: CardScreenAction)

    // STATE

    val state: StateFlow<CardMainState>

    // NAV

    fun getPage(): Page

    // ACTIONS

    fun dismiss()
    fun refresh()
    fun goBack()
}
