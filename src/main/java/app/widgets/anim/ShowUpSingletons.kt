/*
 * Holds a shared composable that draws nothing when invoked.
 */
package app.widgets.anim

import androidx.compose.runtime.Composable

object ShowUpSingletons {
    val showUp: @Composable () -> Unit = {}
}
