/*
 * Fills all available space and centres one composable child, optionally inset by the given
 * padding.
 */
package widgets

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

@Composable
fun Center(contentPadding: PaddingValues? = null, content: @Composable () -> Unit) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .then(contentPadding?.run {
                // When contentPadding is null, the chain falls back to a bare Modifier, so no
                // padding is added.
                Modifier.padding(contentPadding)
            } ?: Modifier),
        contentAlignment = Alignment.Center,
        content = { content.invoke() },
    )
}
