/*
 * Ties a pull-refresh state to a content box and overlays the indicator at its top centre.
 */
package app.widgets.pulltorefresh

import androidx.compose.foundation.layout.Box
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.PullRefreshState
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

/**
 * Wraps the content in a pull-to-refresh box driven by [state], with the indicator at the top.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun PullToRefresh(
    state: PullRefreshState,
    refreshing: Boolean = false,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit,
) {
    // The pullRefresh modifier on the outer box lets nested scrolls inside the content feed the
    // pull distance into state.
    Box(modifier.pullRefresh(state)) {
        content()
        // Drawn after the content, so it sits on top of it.
        PullRefreshIndicator(refreshing, state, Modifier.align(Alignment.TopCenter))
    }
}
