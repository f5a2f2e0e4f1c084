/*
 * Holds reusable composable lambdas for image loading: the loading slot passes the BVLoader
 * content to center inside the async image scope.
 */
package app.creditcard2

import androidx.compose.runtime.Composable
import belrano.widgets.loading.BVLoader
import coil.compose.AsyncImagePainter
import coil.compose.SubcomposeAsyncImageScope
import widgets.center

object ComposableSingletonsDebitCardImageComponentKt {

    /**
     * Shared by loadingContent below rather than rebuilt in it.
     */
    val loaderContent: @Composable () -> Unit = {
        BVLoader()
    }

    // Shown while the card image is loading
    val loadingContent: @Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Loading) -> Unit = {
        center(content = loaderContent)
    }
}
