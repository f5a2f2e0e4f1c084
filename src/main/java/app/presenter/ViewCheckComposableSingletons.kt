/*
 * Holds one composable lambda that shows a BVLoader, created once and reused.
 */
package app.presenter

import androidx.compose.runtime.Composable
import belrano.widgets.loading.BVLoader

internal object ViewCheckComposableSingletons {
    val viewCheckComposable: @Composable () -> Unit = @Composable {
        BVLoader()
    }
}
