/*
 * Builds the app bar state for a card screen action and an optional user, given a callback for add
 * clicks.
 */
package app.navigation

import app.card.incident.CardScreenAction
import app.models.UserEntity
import com.belrano.app.ui.navigation.AppBarUiState

interface CardNavigatorFactory {
    fun create(page: CardScreenAction, user: UserEntity?, onAddClick: () -> Unit): AppBarUiState
}
