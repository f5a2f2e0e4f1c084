/*
 * Shows or hides an empty state and exposes flows for list text, header load state, footer
 * document preview and a nullable selection.
 */
package app.navigation3

import app.core.common.AsyncState
import app.core.flags.DocumentPreviewState
import app.ui.base.DataCallback
import kotlinx.coroutines.flow.Flow

interface MessagingView : DataCallback {
    fun hideEmptyState()

    fun showEmptyState()

    val listState: Flow<String>

    val headerState: Flow<AsyncState<Unit>>

    val footerState: Flow<DocumentPreviewState>

    val selectedItems: Flow<String?>
}
