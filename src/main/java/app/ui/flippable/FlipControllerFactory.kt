/*
 * Remembers one FlipController per call site, so recompositions reuse the same controller.
 */
package app.ui.flippable

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

@Composable
fun rememberFlipController(): FlipController = remember { FlipController() }
