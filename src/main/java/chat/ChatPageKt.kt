/*
 * Renders the chat page inside basePage as a full-screen centered box, with a loader that fades in
 * and out as the presenter's closeAction flow changes.
 */
package chat

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.ui.base.basePage
import app.core.common.AsyncState
import loading.Loader
import widgets.center

@Composable
fun ChatPage(presenter: SalesforceView) {
    // Collected as Compose state, so each new closeAction value recomposes the page and
    // re-evaluates the loader's visibility.
    val state = presenter.closeAction.collectAsState()
    basePage(presenter = presenter, content = {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            // Loader is only shown while the chat client is being prepared
            AnimatedVisibility(
                visible = state.currentState() is AsyncState.Loading,
                enter = fadeIn(),
                exit = fadeOut()
            ) {
                center {
                    Loader()
                }
            }
        }
    })
}

/**
 * Reading the value during composition is what ties the visibility check to later updates of the
 * collected state.
 */
private fun State<AsyncState<*>>.currentState() = value
