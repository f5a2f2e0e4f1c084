/*
 * Holds the app bar title, test key and optional action; empty is the initial value presenters
 * show before state arrives.
 */
package app.valtezo

import com.belrano.app.R
import app.core.common.TextSource
import app.core.common.ofResource
import ui.appbar.ActionBarItem

data class ValteZoAppBarUiState(
    val title: TextSource,
    val testKey: String,
    val action: ActionBarItem?
) {
    companion object {
        val empty = ValteZoAppBarUiState(ofResource(R.string.al_manage_page_title), "", null)
    }
}
