/*
 * Holds three Compose content lambdas as object-level vals, so each is built once and every caller
 * receives the same instance.
 */
package telredor

import androidx.compose.foundation.Image
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import com.belrano.app.R
import belrano.widgets.loading.BVLoader as LoadingIndicator

// Composable lambdas shared by the external account list page.
object ExternalAccountListSingletons {

    /**
     * As a LazyItemScope extension it can be passed directly as a lazy-list item body, drawing
     * only a separator.
     */
    val listItemContent: @Composable (LazyItemScope.() -> Unit) = {
        Divider()
    }

    val buttonContent: @Composable (() -> Unit) = {
        Image(
            painter = painterResource(R.drawable.ic_add_item_plus),
            contentDescription = ""
        )
    }

    val iconContent: @Composable (() -> Unit) = {
        LoadingIndicator()
    }
}
