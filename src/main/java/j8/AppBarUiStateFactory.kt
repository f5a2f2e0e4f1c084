/*
 * Builds the app bar UI state, either with a click action or without one.
 */
package j8

import app.valtezo.ValteZoAppBarUiState

interface AppBarUiStateFactory {
    fun createWithAction(onClick: () -> Unit): ValteZoAppBarUiState

    fun createWithoutAction(): ValteZoAppBarUiState
}
