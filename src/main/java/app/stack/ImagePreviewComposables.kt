/*
 * Holds the shared composable lambdas that the image preview screen passes to its image loader.
 * They are a centered progress indicator while loading, a centered "Image not available" text on
 * error, and an empty slot. presenterContent renders ImagePreview with an inline NavigationStack
 * whose top flow starts at an Image state and whose pop does nothing, so the screen can be shown
 * without a router.
 */
package app.stack

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import app.locals.Palette
import coil.compose.AsyncImagePainter
import coil.compose.SubcomposeAsyncImageScope
import coil.request.ImageRequest
import kotlinx.coroutines.flow.MutableStateFlow
import widgets.Center as center
import belrano.widgets.loading.BVLoader as LoadingIndicator

object ImagePreviewComposables {
    val emptyContent: @Composable () -> Unit = { }
    val progressIndicatorContent: @Composable () -> Unit = { LoadingIndicator() }
    val loadingStateContent: @Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Loading) -> Unit =
        { center(content = progressIndicatorContent) }
    val errorStateContent: @Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Error) -> Unit =
        { ImageNotAvailable() }
    val imageNotAvailableContent: @Composable () -> Unit =
        { Text(text = "Image not available", color = Palette.textColor()) }

    // Preview content backed by a presenter that always shows a placeholder image request
    val presenterContent: @Composable () -> Unit = {
        val context = LocalContext.current
        ImagePreview(object : NavigationStack {
            // The request carries the same spaceBetweenPages parameter that
            // RouterImagePreviewPresenter sets, so this content goes through the same loaded-image
            // path.
            private val top: MutableStateFlow<ImagePreviewState?> = MutableStateFlow(
                ImagePreviewState.Image(
                    ImageRequest.Builder(context)
                        .data("url")
                        .setParameter("spaceBetweenPages", 20)
                        .build()
                )
            )
            override fun getTop(): MutableStateFlow<ImagePreviewState?> = top
            override fun pop() {}
        })
    }
}
