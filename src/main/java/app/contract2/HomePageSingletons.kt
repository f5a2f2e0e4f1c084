/*
 * Shares home page loading composables: shimmer centres the same BVLoader lambda that cardContent
 * holds.
 */
package app.contract2

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable

object HomePageSingletons {

    val cardContent: @Composable () -> Unit = {
        belrano.widgets.loading.BVLoader()
    }

    val shimmer: @Composable AnimatedVisibilityScope.() -> Unit = {
        widgets.Center(content = cardContent)
    }

}
