/*
 * Holds two shared composable lambdas that both draw the loading indicator. One is an async
 * image's subcompose content for its Loading state, and the other stands alone.
 */
package bankdetails

import androidx.compose.runtime.Composable
import coil.compose.AsyncImagePainter
import coil.compose.SubcomposeAsyncImageScope
import belrano.widgets.loading.BVLoader as LoadingIndicator

object ExternalBankDetailsComposables {
    val subcomposeContent: @Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Loading) -> Unit = {
        LoadingIndicator()
    }

    val bottomContent = @Composable {
        LoadingIndicator()
    }
}
