package app.support

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import kotlinx.coroutines.flow.Flow

/**
 * Collects the flow while the caller is in composition.
 */
@Composable
fun <T> Flow<T>.collectEffect(action: suspend (T) -> Unit) {
    LaunchedEffect(this) {
        collect { action(it) }
    }
}
