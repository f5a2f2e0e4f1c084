package app.ui.async

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import app.core.common.AsyncState
import belrano.widgets.loading.BVLoader

/**
 * Draws onSuccess for any state that carries data, a loader while the first load runs, and
 * emptyText otherwise.
 */
@Composable
fun <T> AsyncView(
    data: AsyncState<T>,
    emptyText: String,
    onSuccess: @Composable (AsyncState<T>) -> Unit,
) {
    when {
        data.data != null -> onSuccess(data)
        data is AsyncState.Loading -> BVLoader()
        else -> Text(text = emptyText)
    }
}
