package app.ui.util

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.snapshotFlow
import app.support.ScrollDirection
import kotlinx.coroutines.flow.distinctUntilChanged

/**
 * Reports Bottom once the list can't scroll further down, and Top when it can again.
 */
@Composable
fun TrackListScroll(listState: LazyListState, onScroll: (ScrollDirection) -> Unit) {
    LaunchedEffect(listState) {
        snapshotFlow { listState.canScrollForward }
            .distinctUntilChanged()
            .collect { canScroll -> onScroll(if (canScroll) ScrollDirection.Top else ScrollDirection.Bottom) }
    }
}
